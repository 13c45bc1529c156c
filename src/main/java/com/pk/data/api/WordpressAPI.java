/*
 * Builds the Retrofit setup behind the Client endpoint interface and hands out two lazily created
 * Client instances. They share one configuration but deliver callbacks on different executors:
 * get() on the UI executor and getInBackground() on PapyrusExecutor.background().
 * configureRetrofit is called once per pair, so each pair has its own OkHttp client and
 * interceptor. The interceptor stamps headers on each request and records each response's Date
 * header in KeyValueTable, keyed by URL.
 */
package com.pk.data.api;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.synevo.util.PapyrusExecutor;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.cache.table.KeyValueTable;
import com.pk.data.model.Category;
import com.pk.data.model.Data;
import com.pk.data.model.MenuItem;
import com.pk.data.model.Param;
import com.pk.data.model.PostPage;
import com.pk.data.model.Station;
import com.pk.data.model.TribunePost;
import com.pk.data.model.UATag;
import com.pk.data.model.UGCResponse;
import com.pk.data.model.WeatherResponse;
import com.pk.data.model.content.ContentItem;
import com.pk.data.model.video.VideoItem;
import com.pk.data.util.ContentItemFactory;
import com.pk.data.util.GsonStringConverterFactory;
import com.pk.data.util.VideoItemFactory;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

import timber.log.Timber;

/**
 * Interface for calling Json API
 */
public class WordpressAPI extends BaseAPI {

    /**
     * Two Retrofit/Client pairs are built lazily on first use. The background pair delivers
     * callbacks on PapyrusExecutor.background(); the other on the main thread.
     */
    private static Retrofit retrofit, background;
    /**
     * Created from getRetrofit(), so its callbacks run on the UI executor.
     */
    private static Client instance;
    /**
     * Created from getBackground(), so its callbacks run off the UI thread.
     */
    private static Client backgroundInstance;

    private static Retrofit.Builder configureRetrofit() {
        final OkHttpClient.Builder clientBuilder = clientBuilder();
        // Added as a network interceptor, so it sees the request as sent on the wire and the raw
        // response, 304s included, before Retrofit converts it.
        clientBuilder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(final Chain chain) throws IOException {
                final Request originalRequest = chain.request();
                final Request.Builder builder = originalRequest.newBuilder();
                // The URL string is captured once and used both for logging and as the
                // KeyValueTable key.
                final String url = originalRequest.url().toString();

                builder.header("User-Agent", "PKI-Android");
                builder.header("App-Version", "4.1.0");
                builder.header("Call-Letters", Res.string(R.string.call_letters));

                final Request authorisedRequest = builder.build();

                Timber.wtf("%s: %s", originalRequest.method(), url);
                final Response response = chain.proceed(authorisedRequest);
                Timber.wtf("%d: %s", response.code(), url);
                // Each response stores a pair of the full request URL and the server's Date header
                // value, whatever the status code.
                KeyValueTable.get().insert(new Pair<>(url, response.header("Date")));

                return response;
            }
        });

        // Dates are parsed with the pattern yyyy-MM-dd HH:mm:ss, and ContentItem and VideoItem are
        // deserialized through the registered factories instead of Gson's default reflection.
        final Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapter(ContentItem.class, new ContentItemFactory())
                .registerTypeAdapter(VideoItem.class, new VideoItemFactory())
                .create();

        // Every Client path begins with a slash, so Retrofit resolves it against the host of this
        // base URL and drops any path the base URL contains. Converter factories are tried in the
        // order added, so GsonStringConverterFactory gets the first chance at each type.
        return new Retrofit
                .Builder()
                .baseUrl(Res.string(R.string.base_url_wordpress))
                .addConverterFactory(GsonStringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(clientBuilder.build());
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = configureRetrofit()
                    // Main thread, Retrofit's Android default (its platform check misses Android
                    // on the JVM host).
                    .callbackExecutor(PapyrusExecutor::ui)
                    .build();
        }

        return retrofit;
    }

    /**
     * Same configuration as getRetrofit, but callbacks run on PapyrusExecutor.background().
     */
    public static Retrofit getBackground() {
        if (background == null) {
            background = configureRetrofit()
                    .callbackExecutor(PapyrusExecutor.background())
                    .build();
        }

        return background;
    }

    /**
     * Lazily creates the Client proxy once and reuses it afterwards.
     */
    public static Client get() {
        if (instance == null) {
            instance = getRetrofit()
                    .create(Client.class);
        }

        return instance;
    }

    public static Client getInBackground() {
        if (backgroundInstance == null) {
            backgroundInstance = getBackground()
                    .create(Client.class);
        }

        return backgroundInstance;
    }

    public interface Client {

        @GET("/native/settings")
        Call<Data<Station>> getStation();

        @GET("/native/upload")
        Call<Data<List<Param>>> getUploadParams();

        @GET("/native/livestreaming")
        Call<Data<List<TribunePost>>> getLiveStream();

        @GET("/native/upload/form:correction")
        Call<Data<List<Param>>> getCorrectionParams();

        @GET("/native/terms/taxonomy:category")
        Call<Data<List<Category>>> getCategoryList();

        @GET("/native/terms/taxonomy:blimply_tags;hide_empty:0")
        Call<Data<List<UATag>>> getUATags();

        @GET("/native/weather")
        Call<Data<WeatherResponse>> getWeather();

        @GET("/native/zones")
        Call<Data<PostPage>> getTopNews();

        /**
         * menuName fills the segment after menu:, so fetchMenu's argument selects the menu.
         */
        @GET("/native/menu/menu:{menuName}")
        Call<Data<List<MenuItem>>> getMenu(@Path("menuName") final String menuName);

        /**
         * The int timestamp is formatted into the ts: segment of the breaking-news path.
         */
        @GET("/native/posts/post_type:breakingnews;ts:{timestamp}")
        Call<Data<PostPage>> getBreakingNews(@Path("timestamp") final int timestamp);

        /**
         * params is the whole string from ParamsBuilder.buildAPIQuery(); Retrofit URL-encodes it
         * as a single path segment value.
         */
        @GET("/native/nearby/{params}")
        Call<Data<PostPage>> getNearby(@Path("params") final String params);


        /**
         * Multipart POST: the RequestBody map supplies the file parts and the string map supplies
         * plain form parts.
         */
        @POST("/wp-admin/admin-ajax.php")
        @Multipart
        Call<UGCResponse> uploadUGC(@PartMap final Map<String, RequestBody> files, @PartMap final Map<String, String> params);

        /**
         * Same endpoint as uploadUGC, carrying only string parts.
         */
        @POST("/wp-admin/admin-ajax.php")
        @Multipart
        Call<UGCResponse> submitCorrection(@PartMap final Map<String, String> params);


        // posts
        @GET("/native/{type}/{params}")
        Call<Data<PostPage>> getPosts(@Path("type") final String type, @Path("params") final String params);
    }
}
