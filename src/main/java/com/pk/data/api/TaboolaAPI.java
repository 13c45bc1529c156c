/*
 * Builds the Retrofit client for Taboola's JSON recommendation endpoints, lazily creating one
 * shared Retrofit and one Client proxy. The OkHttp client comes from BaseAPI.clientBuilder and
 * gains a network interceptor that sets a fixed User-Agent, logs method, path and status, and
 * stores each request URL with the response's Date header in KeyValueTable. Response bodies go to
 * GsonStringConverterFactory first, then to Gson set up with a date format and with ContentItem
 * and VideoItem adapters.
 */
package com.pk.data.api;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.synevo.util.PapyrusExecutor;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.cache.table.KeyValueTable;
import com.pk.data.model.TaboolaRecommendations;
import com.pk.data.model.content.ContentItem;
import com.pk.data.model.video.VideoItem;
import com.pk.data.util.ContentItemFactory;
import com.pk.data.util.GsonStringConverterFactory;
import com.pk.data.util.VideoItemFactory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import timber.log.Timber;

public class TaboolaAPI extends BaseAPI {
    private static Retrofit retrofit;
    private static TaboolaAPI.Client instance;

    public interface Client {

        @GET("1.1/json/{id}/recommendations.get")
        Call<TaboolaRecommendations> getRecommendations(
                @Path("id") String id,
                @Query("app.type") String appType,
                @Query("app.apikey") String appKey,
                @Query("rec.count") int recCount,
                @Query("rec.type") String recType,
                @Query("user.session") String userSession,
                @Query("source.type") String sourceType,
                @Query("source.id") String srcId,
                @Query("source.url") String srcUrl,
                @Query("source.placement") String srcPlacement,
                @Query("rec.visible") boolean recVisible,
                @Query("device.id") String advertisingId);

        /**
         * Uses the same id and app parameters as getRecommendations, plus the response id and
         * session of the recommendations being reported.
         */
        @GET("1.1/json/{id}/recommendations.notify-visible")
        Call<Response> confirmVisible(
                @Path("id") String id,
                @Query("response.id") String responseId,
                @Query("response.session") String recSession,
                @Query("app.type") String appType,
                @Query("app.apikey") String appKey
        );
    }

    private static Retrofit.Builder configureRetrofit() {
        OkHttpClient.Builder builder = clientBuilder();

        // As a network interceptor it runs for each request actually sent, after redirects, and
        // not for responses served from OkHttp's cache.
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder builder = originalRequest.newBuilder();
                String url = originalRequest.url().toString();
                // the query carries the api key and device id, so only the path is logged
                String loggedPath = originalRequest.url().encodedPath();
                builder.header("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.3) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
                Timber.wtf("%s: %s", originalRequest.method(), loggedPath);
                Response response = chain.proceed(builder.build());
                Timber.wtf("%d: %s", response.code(), loggedPath);
                // The key is the full URL, query included; if the response has no Date header the
                // stored value is null.
                KeyValueTable.get().insert(new Pair<>(url, response.header("Date")));

                return response;
            }
        });

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapter(ContentItem.class, new ContentItemFactory())
                .registerTypeAdapter(VideoItem.class, new VideoItemFactory())
                .create();

        // Retrofit tries converter factories in the order added, so GsonStringConverterFactory
        // gets the first chance at each type and the Gson converter handles the rest.
        return new Retrofit.Builder()
                .baseUrl(Res.string(R.string.base_url_taboola))
                .addConverterFactory(GsonStringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(builder.build());
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            // Callbacks on the main thread, as Retrofit delivers them on a device.
            retrofit = configureRetrofit().callbackExecutor(PapyrusExecutor::ui).build();
        }
        return retrofit;
    }

    /**
     * The proxy is created once from the shared Retrofit and returned on each later call.
     */
    public static Client get() {
        if (instance == null) {
            instance = getRetrofit().create(Client.class);
        }
        return instance;
    }

}
