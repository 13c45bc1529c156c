/*
 * Fetches content and submits user forms through the Client endpoints, and routes each outcome to
 * a TribCallback. Most fetches first check App.isNetworkConnected(). Online, they enqueue a
 * Retrofit call and send a 2xx to apiSuccess, other status codes to apiFailure, and transport
 * errors to networkFailure or onException. Offline, they either serve a DB cache through
 * cacheSuccess or report onNoNetwork. Station and post lists are written to DB after a successful
 * fetch and read back on a 304 or when offline. The two submission methods fetch server parameters
 * first and only then send the actual POST.
 */
package com.pk.data.api;

import com.synevo.util.PapyrusExecutor;
import com.pk.App;
import com.pk.data.TribCallback;
import com.pk.data.cache.DB;
import com.pk.data.cache.table.PushTagsTable;
import com.pk.data.cache.table.TopNewsTable;
import com.pk.data.model.Data;
import com.pk.data.model.Menu;
import com.pk.data.model.MenuItem;
import com.pk.data.model.Param;
import com.pk.data.model.PostPage;
import com.pk.data.model.Station;
import com.pk.data.model.TribunePost;
import com.pk.data.model.UATag;
import com.pk.data.model.UGCResponse;
import com.pk.data.model.WeatherResponse;
import com.pk.data.util.ParamsBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Wordpress Rest API
 */
public class Wordpress {

    /**
     * Loads station settings. Online, a 304 means the server has nothing newer, so the copy saved
     * by an earlier success is served from DB instead.
     */
    public static void fetchStation(final TribCallback<Station> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get()
                    .getStation()
                    .enqueue(new Callback<Data<Station>>() {
                        @Override
                        public void onResponse(final Call<Data<Station>> call, final Response<Data<Station>> response) {
                            // prepare gets the status code and headers before any outcome method,
                            // so it also runs for 304 and error responses.
                            callback.prepare(call, this, response.code(), response.headers());

                            if (response.isSuccessful()) {
                                // The callback receives the data before DB.save persists it, so
                                // code inside apiSuccess that reads DB.station() may still see the
                                // older copy.
                                callback.apiSuccess(response.body().data);
                                DB.save(response.body().data);

                            } else if (response.code() == 304) {
                                final Station station = DB.station();
                                callback.cacheSuccess(station);

                            } else {
                                callback.apiFailure(response.errorBody().toString());
                            }
                        }

                        @Override
                        public void onFailure(final Call<Data<Station>> call, final Throwable t) {
                            callback.prepare(call, this);
                            callback.networkFailure(t);
                        }
                    });

        } else {
            // Offline, a station saved by an earlier fetch is served, and onNoNetwork is reported
            // only when none exists.
            Station station = DB.station();
            if (station != null) callback.cacheSuccess(station);
            else callback.onNoNetwork();
        }
    }

    /**
     * timestamp is inserted into the breakingnews path segment as ts:{timestamp}. Unlike most
     * fetches, transport errors go to onException rather than networkFailure, and nothing is read
     * from or written to DB.
     */
    public static void fetchBreakingNews(final int timestamp, final TribCallback<PostPage> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get()
                    .getBreakingNews(timestamp)
                    .enqueue(new Callback<Data<PostPage>>() {
                        @Override
                        public void onResponse(final Call<Data<PostPage>> call, final Response<Data<PostPage>> response) {
                            callback.prepare(call, this, response.code(), response.headers());

                            if (response.isSuccessful()) {
                                callback.apiSuccess(response.body().data);
                            } else {
                                callback.apiFailure(response.errorBody().toString());
                            }
                        }

                        @Override
                        public void onFailure(final Call<Data<PostPage>> call, final Throwable t) {
                            callback.prepare(call, this);
                            callback.onException(t);
                        }
                    });
        }
    }

    /**
     * The endpoint returns only the item list, so a Menu is assembled here with its name taken
     * from the argument. The result is not saved, and the offline branch reads DB.menu(menuName)
     * instead.
     */
    public static void fetchMenu(final String menuName, final TribCallback<Menu> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get()
                    .getMenu(menuName)
                    .enqueue(new Callback<Data<List<MenuItem>>>() {
                        @Override
                        public void onResponse(final Call<Data<List<MenuItem>>> call, final Response<Data<List<MenuItem>>> response) {
                            callback.prepare(call, this, response.code(), response.headers());

                            if (response.isSuccessful()) {
                                Menu menu = new Menu();
                                menu.name = menuName;
                                menu.items = response.body().data;
                                callback.apiSuccess(menu);
                            } else {
                                callback.apiFailure(response.errorBody().toString());
                            }
                        }

                        @Override
                        public void onFailure(final Call<Data<List<MenuItem>>> call, final Throwable t) {
                            callback.prepare(call, this);
                            callback.networkFailure(t);
                        }
                    });

        } else {
            Menu cachedMenu = DB.menu(menuName);
            callback.cacheSuccess(cachedMenu);
        }
    }

    /**
     * Uses the background client, so onResponse and onFailure run on PapyrusExecutor.background().
     * Each callback outcome is posted back to the UI executor, while the table rewrite stays on
     * the background thread.
     */
    public static void fetchTopNews(final TribCallback<PostPage> callback) {
        Timber.wtf("fetching Top news");
        if (App.isNetworkConnected()) {
            WordpressAPI.getInBackground()
                    .getTopNews()
                    .enqueue(new Callback<Data<PostPage>>() {
                        @Override
                        public void onResponse(final Call<Data<PostPage>> call, final Response<Data<PostPage>> response) {
                            Timber.wtf("fetched Top news");
                            // prepare runs directly on the background thread, before the hop to
                            // the UI executor.
                            callback.prepare(call, this, response.code(), response.headers());

                            if (response.isSuccessful()) {

                                // The Runnable reads response.body() only when it runs on the UI
                                // thread. apiSuccess is queued there and may execute before or
                                // after the DB work below.
                                PapyrusExecutor.ui(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.apiSuccess(response.body().data);
                                    }
                                });

                                Timber.wtf("clearing Top news");
                                // The table is emptied before DB.saveTopNews writes the new posts,
                                // so rows from an earlier fetch are removed first.
                                TopNewsTable.get().clear();
                                Timber.wtf("saving Top news");
                                DB.saveTopNews(response.body().data.posts);
                                Timber.wtf("finished Top news");
                            } else {
                                PapyrusExecutor.ui(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.apiFailure(response.errorBody().toString());
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(final Call<Data<PostPage>> call, final Throwable t) {
                            Timber.wtf("failed getting Top news");
                            callback.prepare(call, this);
                            PapyrusExecutor.ui(new Runnable() {
                                @Override
                                public void run() {
                                    callback.networkFailure(t);
                                }
                            });
                        }
                    });

        } else {
            Timber.wtf("fetching cached Top news");
            // Offline, whatever DB.topNews() last held is wrapped in a PostPage; there is no
            // onNoNetwork branch here.
            callback.cacheSuccess(new PostPage(DB.topNews()));
        }
    }


    /**
     * Shared by fetchNewstoUI and fetchNews, which differ only in the client and so in the thread
     * that runs the callbacks: the main thread for WordpressAPI.get() and the background executor
     * for getInBackground(). Unlike fetchTopNews, nothing here is posted back to the UI.
     * params.path becomes the {type} segment and buildAPIQuery() the {params} segment of
     * /native/{type}/{params}.
     */
    private static void getNewsUsingClient(final WordpressAPI.Client client, final ParamsBuilder params, final TribCallback<PostPage> callback) {
        if (App.isNetworkConnected()) {
            client.getPosts(params.path, params.buildAPIQuery()).enqueue(new Callback<Data<PostPage>>() {
                @Override
                public void onResponse(final Call<Data<PostPage>> call, final Response<Data<PostPage>> response) {
                    callback.prepare(call, this, response.code(), response.headers());

                    if (response.isSuccessful()) {
                        callback.apiSuccess(response.body().data);
                        // Only the posts list is saved, not the rest of the PostPage. The 304 and
                        // offline branches rebuild a PostPage from DB.posts(params).
                        DB.save(response.body().data.posts);

                    } else if (response.code() == 304) {

                        final List<TribunePost> posts = DB.posts(params);
                        callback.cacheSuccess(new PostPage(posts));

                    } else {
                        callback.apiFailure(response.errorBody().toString());
                    }
                }

                @Override
                public void onFailure(final Call<Data<PostPage>> call, final Throwable t) {
                    callback.prepare(call, this);
                    callback.networkFailure(t);
                }
            });

        } else {
            // Nearby results are never served from DB. Instead a getNearby call is built and
            // handed to prepare without being enqueued, and then onNoNetwork is reported.
            if (params.isNearbyQuery()) {
                final Call<Data<PostPage>> nearbyCall = WordpressAPI.get().getNearby(params.buildAPIQuery());
                callback.prepare(nearbyCall);
                callback.onNoNetwork();

            } else {
                // Every other query is answered from DB using the same params as the 304 branch.
                final List<TribunePost> posts = DB.posts(params);
                callback.cacheSuccess(new PostPage(posts));
            }
        }
    }

    /**
     * Callbacks run on the main thread because the client comes from WordpressAPI.get().
     */
    public static void fetchNewstoUI(final ParamsBuilder params, final TribCallback<PostPage> callback) {
        getNewsUsingClient(WordpressAPI.get(), params, callback);
    }


    /**
     * Uses the background client, so every TribCallback method on the network path, apiSuccess
     * included, runs on PapyrusExecutor.background() rather than the UI thread.
     */
    public static void fetchNews(final ParamsBuilder params, final TribCallback<PostPage> callback) {
        getNewsUsingClient(WordpressAPI.getInBackground(), params, callback);
    }

    /**
     * Weather is neither cached nor saved. Offline, a getWeather call is created only to pass to
     * prepare, and onNoNetwork follows.
     */
    public static void fetchWeather(final TribCallback<WeatherResponse> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get()
                    .getWeather()
                    .enqueue(new Callback<Data<WeatherResponse>>() {
                        @Override
                        public void onResponse(final Call<Data<WeatherResponse>> call, final Response<Data<WeatherResponse>> response) {
                            callback.prepare(call, this, response.code(), response.headers());

                            if (response.isSuccessful()) {
                                callback.apiSuccess(response.body().data);
                            } else {
                                callback.apiFailure(response.errorBody().toString());
                            }
                        }

                        @Override
                        public void onFailure(final Call<Data<WeatherResponse>> call, final Throwable t) {
                            callback.prepare(call, this);
                            callback.networkFailure(t);
                        }
                    });

        } else {
            final Call<Data<WeatherResponse>> weatherCall = WordpressAPI.get().getWeather();
            callback.prepare(weatherCall);
            callback.onNoNetwork();
        }
    }

    /**
     * Same shape as fetchWeather: live stream posts go straight to apiSuccess without DB.save, and
     * the offline branch hands an unsent call to prepare before calling onNoNetwork.
     */
    public static void fetchLiveStream(final TribCallback<List<TribunePost>> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get()
                    .getLiveStream()
                    .enqueue(new Callback<Data<List<TribunePost>>>() {
                        @Override
                        public void onResponse(final Call<Data<List<TribunePost>>> call, final Response<Data<List<TribunePost>>> response) {
                            callback.prepare(call, this, response.code(), response.headers());

                            if (response.isSuccessful()) {
                                callback.apiSuccess(response.body().data);
                            } else {
                                callback.apiFailure(response.errorBody().toString());
                            }
                        }

                        @Override
                        public void onFailure(final Call<Data<List<TribunePost>>> call, final Throwable t) {
                            callback.prepare(call, this);
                            callback.networkFailure(t);
                        }
                    });

        } else {
            final Call<Data<List<TribunePost>>> liveStreamCall = WordpressAPI.get().getLiveStream();
            callback.prepare(liveStreamCall);
            callback.onNoNetwork();
        }
    }

    /**
     * The server's tag list is extended with the current-location tag read from PushTagsTable, so
     * the callback gets one more entry than the response carried. For example, three server tags
     * arrive as a list of four.
     */
    public static void fetchUATags(final TribCallback<List<UATag>> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get()
                    .getUATags()
                    .enqueue(new Callback<Data<List<UATag>>>() {
                        @Override
                        public void onResponse(final Call<Data<List<UATag>>> call, final Response<Data<List<UATag>>> response) {
                            callback.prepare(call, this, response.code(), response.headers());

                            if (response.isSuccessful()) {
                                final List<UATag> tags = response.body().data;
                                final UATag currentLocationTag = PushTagsTable.get().currentLocationTag();
                                // Gson deserializes a List field as an ArrayList, so add succeeds
                                // on the deserialized list.
                                tags.add(currentLocationTag);

                                callback.apiSuccess(tags);
                            } else {
                                callback.apiFailure(response.errorBody().toString());
                            }
                        }

                        @Override
                        public void onFailure(final Call<Data<List<UATag>>> call, final Throwable t) {
                            callback.prepare(call, this);
                            callback.networkFailure(t);
                        }
                    });
        }
    }

    /**
     * Sends two chained requests. First getUploadParams fetches server key/value pairs, then a
     * multipart POST sends fileParams together with formParams and those pairs. No prepare
     * overload is called in this flow. A non-2xx on the first request reports onFailure, while a
     * non-2xx upload reports apiFailure(null).
     */
    public static void uploadUGC(
            final Map<String, RequestBody> fileParams,
            final Map<String, String> formParams,
            final TribCallback<Boolean> callback)
    {
        if (App.isNetworkConnected()) {
            WordpressAPI.get().getUploadParams().enqueue(new Callback<Data<List<Param>>>() {
                @Override
                public void onResponse(final Call<Data<List<Param>>> call, final Response<Data<List<Param>>> response) {

                    if (response.isSuccessful()) {

                        // This is the caller's own map, not a copy: the server pairs are written
                        // into formParams itself, and for a key present in both, the server value
                        // replaces the caller's.
                        final Map<String, String> prepaedFormParams = formParams;

                        for (final Param param: response.body().data) {
                            prepaedFormParams.put(param.key, param.value);
                        }

                        // Issued from inside the first onResponse, so the upload starts only after
                        // the parameters have arrived.
                        final Call<UGCResponse> ugcCall = WordpressAPI.get().uploadUGC(fileParams, prepaedFormParams);
                        ugcCall.enqueue(new Callback<UGCResponse>() {
                            @Override
                            public void onResponse(final Call<UGCResponse> call, final Response<UGCResponse> response) {
                                if (response.isSuccessful()) {
                                    // Only the status is checked; the UGCResponse body is not
                                    // read.
                                    callback.apiSuccess(true);
                                } else {
                                    callback.apiFailure(null);
                                }
                            }

                            @Override
                            public void onFailure(final Call<UGCResponse> call, final Throwable t) {
                                callback.onException(t);
                            }
                        });

                    } else {
                        callback.onFailure(response.errorBody().toString());
                    }
                }

                @Override
                public void onFailure(final Call<Data<List<Param>>> call, final Throwable t) {
                    callback.onException(t);
                }
            });

        } else {
            callback.onNoNetwork();
        }
    }

    /**
     * Like uploadUGC but form-only, with the opposite precedence. A fresh map is filled with the
     * server's correction parameters first and the caller's fields second, so a field wins any key
     * clash. For example, server {a=1, b=2} with fields {b=9} posts {a=1, b=9}, and the caller's
     * map is left unchanged.
     */
    public static void submitCorrection(final Map<String, String> fields, final TribCallback<Boolean> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get().getCorrectionParams().enqueue(new Callback<Data<List<Param>>>() {
                @Override
                public void onResponse(final Call<Data<List<Param>>> call, final Response<Data<List<Param>>> response) {

                    if (response.isSuccessful()) {

                        final Map<String, String> prepaedFormParams = new HashMap<>();

                        for (final Param param: response.body().data) {
                            prepaedFormParams.put(param.key, param.value);
                        }

                        for (final Map.Entry<String, String> field: fields.entrySet()) {
                            prepaedFormParams.put(field.getKey(), field.getValue());
                        }

                        // Posted to the same admin-ajax endpoint as uploads, with only the parts
                        // in the merged map.
                        final Call<UGCResponse> ugcCall = WordpressAPI.get().submitCorrection(prepaedFormParams);
                        ugcCall.enqueue(new Callback<UGCResponse>() {
                            @Override
                            public void onResponse(final Call<UGCResponse> call, final Response<UGCResponse> response) {
                                if (response.isSuccessful()) {
                                    callback.apiSuccess(true);
                                } else {
                                    callback.apiFailure(null);
                                }
                            }

                            @Override
                            public void onFailure(final Call<UGCResponse> call, final Throwable t) {
                                callback.onException(t);
                            }
                        });

                    } else {
                        callback.onFailure(response.errorBody().toString());
                    }
                }

                @Override
                public void onFailure(final Call<Data<List<Param>>> call, final Throwable t) {
                    callback.onException(t);
                }
            });

        } else {
            callback.onNoNetwork();
        }
    }

    /**
     * Fetches the same correction parameters that submitCorrection merges and returns them
     * unmerged to the caller; nothing is cached.
     */
    public static void fetchCorrectionParams(final TribCallback<List<Param>> callback) {
        if (App.isNetworkConnected()) {
            WordpressAPI.get()
                    .getCorrectionParams()
                    .enqueue(new Callback<Data<List<Param>>>() {
                        @Override
                        public void onResponse(final Call<Data<List<Param>>> call, final Response<Data<List<Param>>> response) {
                            callback.prepare(call, this, response.code(), response.headers());

                            if (response.isSuccessful()) {
                                callback.apiSuccess(response.body().data);
                            } else {
                                callback.apiFailure(response.errorBody().toString());
                            }
                        }

                        @Override
                        public void onFailure(final Call<Data<List<Param>>> call, final Throwable t) {
                            callback.prepare(call, this);
                            callback.networkFailure(t);
                        }
                    });

        } else {
            final Call<Data<List<Param>>> correctionParamsCall = WordpressAPI.get().getCorrectionParams();
            callback.prepare(correctionParamsCall);
            callback.onNoNetwork();
        }
    }
}
