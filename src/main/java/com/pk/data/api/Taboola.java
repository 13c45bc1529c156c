/*
 * Requests recommendations for a post URL through TaboolaAPI. fetchRecommendations first obtains
 * the advertising ID on a background thread, caching it in a static field under a lock, then sends
 * the query with the URL's path as the source ID. The response goes to a TribCallback, with
 * prepare called first so the callback can read the status and headers and can retry.
 * confirmVisible builds a notify-visible call from the same app parameters.
 */
package com.pk.data.api;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.synevo.util.PapyrusExecutor;
import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.model.TaboolaRecommendations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Taboola {


    private static final String PARAM_APP_TYPE = "mobile",
            PARAM_APP_KEY = "YOUR_TABOOLA_API_KEY",
            PARAM_REC_TYPE = "mix",
            PARAM_USER_SESSION = "init",
            PARAM_SOURCE_TYPE = "text",
            PARAM_SOURCE_PLACE = "Mobile App Android";
    private static final int PARAM_REC_COUNT = 14;

    private static final Object AD_ID_LOCK = new Object();
    private static String advertisingID;

    /**
     * The ID is looked up once and cached for later calls. If the lookup throws, it stays null,
     * null is passed on, and the lookup runs again next time. The lock makes concurrent first
     * calls wait for a single lookup; the callback runs on the background thread outside the lock.
     */
    private static void getAdvertisingID(final ValueCallback<String> callback) {
        PapyrusExecutor.background(new Runnable() {
            @Override
            public void run() {
                synchronized (AD_ID_LOCK) {

                    if (advertisingID == null) {
                        AdvertisingIdClient.Info adInfo = null;
                        try {
                            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.get());
                            advertisingID = adInfo.getId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                callback.onReceiveValue(advertisingID);
            }
        });
    }

    public static void fetchRecommendations(final String postURL, final TribCallback<TaboolaRecommendations> callback) {
        getAdvertisingID(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

                // A URL whose path is /news/story gives source.id /news/story, while the full URL
                // goes as source.url.
                String srcID = Uri.parse(postURL).getPath();
                Call<TaboolaRecommendations> call = TaboolaAPI.get().getRecommendations(
                        Res.string(R.string.taboola_id),
                        PARAM_APP_TYPE,
                        PARAM_APP_KEY,
                        PARAM_REC_COUNT,
                        PARAM_REC_TYPE,
                        PARAM_USER_SESSION,
                        PARAM_SOURCE_TYPE,
                        srcID,
                        postURL,
                        PARAM_SOURCE_PLACE,
                        false,
                        value
                );

                call.enqueue(new Callback<TaboolaRecommendations>() {
                    @Override
                    public void onResponse(Call<TaboolaRecommendations> call, Response<TaboolaRecommendations> response) {
                        // Passing this Callback with the call lets the TribCallback's retry clone
                        // and re-enqueue the same request.
                        callback.prepare(call, this, response.code(), response.headers());
                        if (response.isSuccessful()) {
                            callback.apiSuccess(response.body());
                        } else {
                            callback.apiFailure(response.errorBody().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<TaboolaRecommendations> call, Throwable t) {
                        callback.prepare(call, this);
                        // Network failures go to onException, which logs the error and then calls
                        // otherwise.
                        callback.onException(t);
                    }
                });
            }
        });
    }

    public static void confirmVisible(String id, String recSession) {
        TaboolaAPI.get().confirmVisible(Res.string(R.string.taboola_id), id, recSession, PARAM_APP_TYPE, PARAM_APP_KEY);
    }
}
