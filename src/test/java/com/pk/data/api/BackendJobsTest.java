/*
 * Tests each backend call the app makes through Wordpress, Taboola and PostLoader against one
 * BackendServer that is started once for the class. Each call is asynchronous: a Result callback
 * stores what arrives, and await() runs the app's looper through AppDriver.idleUntil until the
 * callback is done, then fails the test if no answer came or the call failed. List tests attach a
 * Pages callback to a PostLoader, call init, and fetch further pages by asking for the last row
 * until dataEnded() is true. The post databases are replaced with fresh ones before and after
 * every test, so no cached rows or stored station carry over from one test to the next. Offline
 * cases take the network away through Robolectric's connectivity shadow.
 */
package com.pk.data.api;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.pk.App;
import com.pk.AppDriver;
import com.pk.data.TribCallback;
import com.pk.data.cache.DB;
import com.pk.data.cache.Posts;
import com.pk.data.model.City;
import com.pk.data.model.DfpAd;
import com.pk.data.model.Menu;
import com.pk.data.model.MenuItem;
import com.pk.data.model.Param;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.data.model.Station;
import com.pk.data.model.TaboolaRecommendation;
import com.pk.data.model.TaboolaRecommendations;
import com.pk.data.model.TribunePost;
import com.pk.data.model.UATag;
import com.pk.data.model.WeatherResponse;
import com.pk.data.model.video.WebVideoItem;
import com.pk.data.util.ParamsBuilder;
import com.pk.util.Locator;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import stubserver.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every call the screens make to the backend, through Wordpress, Taboola and PostLoader, against
 * the running backend stand-in (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    /** Started before the application, whose onCreate fetches the station. */
    @BeforeClass
    public static void startBackend() {
        // Starts the server only once for the whole class, and nothing here stops it, so every
        // test talks to the same server; lastReceived() therefore reads whatever the latest upload
        // in this run sent.
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Starts each test with empty caches, so that checks such as DB.topNews().size() == 10 can
        // be met only by this test's own fetch and not by rows an earlier test left.
        Posts.freshDatabases();
    }

    /**
     * Also after each test: the next test's application fetches the station at its start, and the
     * station is to be kept in that test's databases, not in this one's.
     */
    @After
    public void tearDown() throws Exception {
        Posts.freshDatabases();
    }

    /** Collects what a call hands its callback, and waits for it. */
    static final class Result<T> extends TribCallback<T> {
        /**
         * The fields are volatile because the callback writes them while the polling lambda in
         * await() reads them, possibly on another thread.
         */
        volatile T value;
        volatile boolean done;
        volatile boolean failed;
        /**
         * Stays -1 until onSuccess runs, then holds the inherited source, which tells whether the
         * API or the cache answered (SOURCE_API or SOURCE_CACHE).
         */
        volatile int from = -1;

        @Override
        public void onSuccess(T result) {
            value = result;
            from = source;
            // done is written last, so once await() sees it set, value and from already hold this
            // answer.
            done = true;
        }

        /**
         * Holds the reason of the latest failure hook; it is read only to build await()'s
         * assertion message.
         */
        volatile String why;

        @Override
        public void onFailure(String errorMessage) {
            why = "failure " + errorMessage;
            // Records the reason first, then hands on to the base class so its usual failure
            // handling still runs.
            super.onFailure(errorMessage);
        }

        @Override
        public void onException(Throwable t) {
            why = String.valueOf(t);
            super.onException(t);
        }

        @Override
        public void onNoNetwork() {
            why = "no network";
            super.onNoNetwork();
        }

        @Override
        public void otherwise() {
            // Sets failed and done together, so await() stops waiting at once and then fails with
            // the recorded reason rather than timing out.
            failed = true;
            done = true;
        }

        T await() {
            // idleUntil returns false if the condition is still unmet when it gives up, which
            // turns a silent hang into a clear "no answer in time".
            assertTrue("no answer in time", AppDriver.idleUntil(() -> done));
            assertFalse("the call failed: " + why, failed);
            return value;
        }
    }

    /** A PostLoader's pages as its screen receives them. */
    static final class Pages implements PostLoader.UICallback {
        /**
         * One entry per onResults call, in arrival order; its size is the number of pages
         * delivered so far, which readToTheEnd uses to notice that a new page came.
         */
        final List<List<TribunePost>> pages = new ArrayList<>();
        final List<DfpAd> ads = new ArrayList<>();
        boolean noResults;

        @Override
        public void onResults(List<TribunePost> page) {
            pages.add(page);
        }

        @Override
        public void onNoResults() {
            noResults = true;
        }

        @Override
        public void onAdReceived(DfpAd ad) {
            ads.add(ad);
        }
    }

    private static Pages load(PostLoader loader) {
        Pages pages = new Pages();
        // The callback is attached before init() so that the first page, or the no-results signal,
        // cannot arrive with nobody listening.
        loader.setUICallback(pages);
        loader.init();
        // Waits for either outcome, so a search with no match returns here with noResults set
        // instead of timing out.
        assertTrue(AppDriver.idleUntil(() -> pages.pages.size() == 1 || pages.noResults));
        return pages;
    }

    /** Reads on to the last row each time, as scrolling does, until the data ends. */
    private static void readToTheEnd(PostLoader loader, Pages pages) {
        while (!loader.dataEnded()) {
            // The page count is taken before the request, so the wait below ends only when one
            // more page has arrived after it.
            int seen = pages.pages.size();
            // Asking for the last row is what makes the loader fetch the next page, as it would
            // when the list is scrolled to its bottom.
            loader.postAtIndex(loader.getCount() - 1);
            assertTrue(AppDriver.idleUntil(() -> pages.pages.size() > seen));
        }
    }

    private static List<TribunePost> posts(PostLoader loader) {
        List<TribunePost> posts = new ArrayList<>();
        for (int i = 0; i < loader.getCount(); i++) {
            // Rows whose tribunePost() is null, such as the sponsored slots in latest news, are
            // left out, so the result holds only real posts.
            TribunePost post = loader.postAtIndex(i).tribunePost();
            if (post != null) posts.add(post);
        }
        return posts;
    }

    private static void assertNewestFirst(List<TribunePost> posts) {
        for (int i = 1; i < posts.size(); i++) {
            // Equal dates pass; only a post dated later than the one above it fails the order.
            assertFalse(posts.get(i).createdDate().after(posts.get(i - 1).createdDate()));
        }
    }

    private static TribunePost postById(String id) {
        Result<PostPage> result = new Result<>();
        Wordpress.fetchNewstoUI(new ParamsBuilder().setPostId(id), result);
        List<TribunePost> posts = result.await().posts;
        // A fetch by id must come back with exactly one post, or the lookup is considered wrong.
        assertEquals(1, posts.size());
        return posts.get(0);
    }

    // ---------------------------------------------------------------------------------------------
    // Station, top news, lists

    @Test
    public void stationIsFetchedAtStartAndKept() {
        // The station is fetched by the application itself at start, so the test waits until both
        // the in-memory copy and the stored copy exist before reading either.
        assertTrue(AppDriver.idleUntil(() -> App.get().getStation() != null && DB.station() != null));

        Station station = App.get().getStation();
        // The URL points at the local stub server on port 8089, showing the station came from this
        // run's backend.
        assertEquals("http://127.0.0.1:8089/pages/contact", station.contactUrl);
        assertEquals(1, station.showWeather);
        assertEquals(0, station.notLivestream);
        assertEquals(station.privacyUrl, DB.station().privacyUrl);
    }

    @Test
    public void topNewsAreCachedAndServedFromTheCacheOffline() {
        Result<PostPage> online = new Result<>();
        Wordpress.fetchTopNews(online);
        PostPage page = online.await();
        assertEquals(TribCallback.SOURCE_API, online.from);
        assertEquals(10, page.posts.size());
        assertNewestFirst(page.posts);
        assertEquals("/7287/m.pknw/topnews", page.ad.getUnitId());
        // The cache write can end after the callback has run, so the test waits for the ten rows
        // before it goes offline.
        assertTrue(AppDriver.idleUntil(() -> DB.topNews().size() == 10));

        ConnectivityManager connectivity = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next fetch cannot reach the API, so its answer must come from
        // the ten cached rows, in the same id order.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Result<PostPage> offline = new Result<>();
        Wordpress.fetchTopNews(offline);

        offline.await();
        assertEquals(TribCallback.SOURCE_CACHE, offline.from);
        List<String> cached = new ArrayList<>();
        for (TribunePost post : offline.value.posts) cached.add(post.id);
        List<String> fetched = new ArrayList<>();
        for (TribunePost post : page.posts) fetched.add(post.id);
        assertEquals(fetched, cached);
    }

    @Test
    public void latestNewsLoadsPagesOfTwelveWithASponsoredSlotEveryFifthRowUntilTheEnd() {
        PostLoader loader = new PostLoader(3, new ParamsBuilder());
        Pages pages = load(loader);

        // The latest-news feed comes in pages of 12 posts: 12, 12, 12 and a last page of 4 make
        // the 40 posts checked below.
        assertEquals(12, pages.pages.get(0).size());
        assertEquals("/7287/m.pknw/home", pages.ads.get(0).getUnitId());
        readToTheEnd(loader, pages);

        assertEquals(4, pages.pages.size());
        assertEquals(4, pages.pages.get(3).size());
        for (int i = 0; i < loader.getCount(); i++) {
            // Rows 4, 9, 14 and so on are sponsored slots and all others are posts, which is why
            // getCount() is larger than the 40 posts that posts() returns.
            assertEquals("row " + i, i % 5 == 4 ? Post.TYPE_NATIVO : Post.TYPE_TRIB, loader.postAtIndex(i).type);
        }
        List<TribunePost> posts = posts(loader);
        assertEquals(40, posts.size());
        assertNewestFirst(posts);
        // Four pages were loaded, yet only one ad arrived.
        assertEquals(1, pages.ads.size());
    }

    @Test
    public void categoryListHoldsThatCategoryAndItsSubcategories() {
        MenuItem sports = new MenuItem();
        sports.queryVar = "category_name";
        sports.slug = "sports";
        PostLoader loader = new PostLoader(3, new ParamsBuilder().setMenuItems(sports));
        Pages pages = load(loader);

        // All seven sports posts fit into the first page, so the loader marks its data as ended
        // with no further request.
        assertTrue(loader.dataEnded());
        assertEquals(7, pages.pages.get(0).size());
        for (TribunePost post : pages.pages.get(0)) {
            boolean inSports = false;
            for (com.pk.data.model.Category category : post.category) inSports |= category.slug.equals("sports");
            assertTrue(post.title, inSports);
        }
        // The first post belongs to a subcategory (football), which shows that subcategory posts
        // are included in the parent's list.
        assertEquals("football", pages.pages.get(0).get(0).category().slug);
    }

    @Test
    public void searchFindsTitlesWithTheTerm() {
        PostLoader loader = new PostLoader(3, new ParamsBuilder().setSearchQuery("storm damage").dontSort());
        Pages pages = load(loader);

        assertEquals(1, pages.pages.get(0).size());
        assertEquals("Storm damage reported across the northern suburbs", pages.pages.get(0).get(0).title);
    }

    @Test
    public void searchWithNoMatchReportsNoResults() {
        PostLoader loader = new PostLoader(3, new ParamsBuilder().setSearchQuery("no such words here").dontSort());
        Pages pages = load(loader);

        // A search with no match must signal onNoResults, end the data and leave no rows,
        // including no sponsored slots.
        assertTrue(pages.noResults);
        assertTrue(loader.dataEnded());
        assertEquals(0, loader.getCount());
    }

    @Test
    public void onePostIsFetchedByIdAndByTheSlugOfItsUrl() {
        TribunePost byId = postById("1013");
        assertEquals("First frost expected this weekend", byId.title);
        assertFalse(byId.content.isEmpty());

        // The slug is the last path segment of the post's URL, and it is passed as both slug and
        // path to fetch the same post a second way.
        String slug = Uri.parse(byId.url).getLastPathSegment();
        Result<PostPage> result = new Result<>();
        Wordpress.fetchNewstoUI(new ParamsBuilder().setSlug(slug).setPath(slug), result);

        List<TribunePost> bySlug = result.await().posts;
        assertEquals(1, bySlug.size());
        assertEquals("1013", bySlug.get(0).id);
    }

    @Test
    public void nearbyPostsAreThoseAroundTheGivenPlace() {
        PostLoader loader = new PostLoader(3, new ParamsBuilder().path("nearby")
                .setLat("42.05").setLon("-87.68").setRadius("2").dontSort());
        Pages pages = load(loader);
        readToTheEnd(loader, pages);

        List<TribunePost> posts = posts(loader);
        // The place and radius select 14 posts across pages, and every one of them carries the
        // Lakeside dateline.
        assertEquals(14, posts.size());
        for (TribunePost post : posts) {
            assertEquals(post.title, "Lakeside, IL", post.dateline());
        }
    }

    @Test
    public void breakingNewsAreTheBreakingPostsNewestFirst() {
        Result<PostPage> result = new Result<>();
        Wordpress.fetchBreakingNews(0, result);

        List<TribunePost> posts = result.await().posts;
        assertEquals(5, posts.size());
        // The newest breaking post comes first, and the order check below covers the rest.
        assertEquals("Tornado warning for Lakeside until 6 p.m.", posts.get(0).title);
        assertNewestFirst(posts);
    }

    @Test
    public void liveStreamListHasEachStreamWithItsPlayer() {
        Result<List<TribunePost>> result = new Result<>();
        Wordpress.fetchLiveStream(result);

        List<TribunePost> streams = result.await();
        assertEquals(3, streams.size());
        for (TribunePost stream : streams) {
            assertTrue(stream.videos.get(0) instanceof WebVideoItem);
            // Each stream's first video is a web item whose HTML embeds the player in an iframe.
            assertTrue(stream.videos.get(0).html().contains("<iframe"));
        }
    }

    @Test
    public void myNewsMenuListsCategoriesWithTheirChildren() {
        Result<Menu> result = new Result<>();
        Wordpress.fetchMenu("my-news", result);

        Menu menu = result.await();
        assertEquals("my-news", menu.name);
        assertEquals(7, menu.items.size());
        MenuItem news = menu.items.get(0);
        assertEquals("News", news.title);
        assertEquals("category_name", news.queryVar);
        assertEquals(3, news.children.size());
        // Children keep their order under their parent: News lists local as its first of three.
        assertEquals("local", news.children.get(0).slug);
    }

    // ---------------------------------------------------------------------------------------------
    // Weather, push tags

    @Test
    public void weatherShowsTheCityClosestToTheDevice() throws Exception {
        // Grants location permissions and sets a last known GPS position close to Lakeside, so the
        // weather lookup has a device position to measure cities against.
        shadowOf(App.get()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.04);
        here.setLongitude(-87.69);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) App.get().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Clears Locator's static locator field by reflection, so the fetch below starts without
        // any locator kept from before and works from the position just set.
        Field locator = Locator.class.getDeclaredField("locator");
        locator.setAccessible(true);
        locator.set(null, null);

        Result<WeatherResponse> result = new Result<>();
        Wordpress.fetchWeather(result);
        WeatherResponse weather = result.await();
        City[] city = new City[1];
        // getCity hands its result to a callback, possibly later; the one-element array gives the
        // lambda somewhere to store it for the wait below.
        weather.getCity(value -> city[0] = value);

        assertTrue(AppDriver.idleUntil(() -> city[0] != null));
        assertEquals("Lakeside", city[0].attributes.name);
        assertEquals(7, city[0].forecast.days.size());
        assertEquals("73", city[0].current.attributes.iconCode);
        assertEquals(2, weather.getWarnings().size());
    }

    @Test
    public void pushTagsAreTheServersWithTheCurrentLocationTagAdded() {
        Result<List<UATag>> result = new Result<>();
        Wordpress.fetchUATags(result);

        List<UATag> tags = result.await();
        assertEquals(7, tags.size());
        assertEquals("breaking-news", tags.get(0).tag);
        // Seven tags come back, and the last is the one marked as the current location.
        assertTrue(tags.get(6).isCurrentLocation());
    }

    // ---------------------------------------------------------------------------------------------
    // Story upload, correction, recommendations

    @Test
    public void storyUploadBringsItsFileAndFieldsToTheServer() throws Exception {
        byte[] photo = "a photo".getBytes(StandardCharsets.UTF_8);
        Map<String, RequestBody> files = new HashMap<>();
        // The key contains quote characters, so when it becomes the part's name in the multipart
        // body the part also carries filename story.jpg; the server stores the file under that
        // name, which is read back below.
        files.put("media\"; filename=\"story.jpg", RequestBody.create(MediaType.parse("image/jpeg"), photo));
        Map<String, String> fields = new HashMap<>();
        fields.put("post_title", "Flooded underpass");
        fields.put("post_content", "Water is a foot deep on Elm Street.");
        fields.put("email", "reader@example.com");

        Result<Boolean> result = new Result<>();
        Wordpress.uploadUGC(files, fields, result);

        assertEquals(Boolean.TRUE, result.await());
        BackendServer.Received received = BackendServer.lastReceived();
        assertEquals("Flooded underpass", received.fields.get("post_title"));
        assertEquals("reader@example.com", received.fields.get("email"));
        // mode was not among the fields passed in, so uploadUGC itself adds share-story before
        // sending.
        assertEquals("share-story", received.fields.get("mode"));
        assertArrayEquals(photo, Files.readAllBytes(received.dir.toPath().resolve("story.jpg")));
    }

    @Test
    public void correctionBringsItsFieldsToTheServer() throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("post_ID", "1013");
        fields.put("post_title", "First frost expected this weekend");
        fields.put("action", "upload_ugc");
        fields.put("mode", "report-a-typo");
        fields.put("correction", "The frost is expected on Sunday, not Saturday.");
        fields.put("email", "reader@example.com");

        Result<Boolean> result = new Result<>();
        Wordpress.submitCorrection(fields, result);

        assertEquals(Boolean.TRUE, result.await());
        BackendServer.Received received = BackendServer.lastReceived();
        assertEquals("1013", received.fields.get("post_ID"));
        assertEquals("The frost is expected on Sunday, not Saturday.", received.fields.get("correction"));
        // form_id was not among the fields passed in either; submitCorrection adds 7 on its own.
        assertEquals("7", received.fields.get("form_id"));
        // A correction is sent with fields only and no file parts.
        assertTrue(received.files.isEmpty());
    }

    @Test
    public void correctionParamsOfflineKeepTheirOwnCallForARetry() {
        ConnectivityManager connectivity = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the device offline the request cannot be sent, but prepare still receives the Call
        // that was built, so it can be kept for a retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Call<?>[] prepared = new Call<?>[1];
        Wordpress.fetchCorrectionParams(new TribCallback<List<Param>>() {
            @Override
            public void prepare(Call call) {
                prepared[0] = call;
            }

            @Override
            public void onSuccess(List<Param> result) {
            }
        });

        // The kept call must point at the same URL as a freshly built correction-params call.
        assertEquals(WordpressAPI.get().getCorrectionParams().request().url(), prepared[0].request().url());
    }

    @Test
    public void recommendationsForAPostMixOrganicPostsAndSponsoredOnes() {
        // The post is fetched first because recommendations are asked for by the post's URL.
        TribunePost post = postById("1013");

        Result<TaboolaRecommendations> result = new Result<>();
        Taboola.fetchRecommendations(post.url, result);

        List<TaboolaRecommendation> list = result.await().list;
        assertEquals(14, list.size());
        assertTrue(list.get(0).isOrganic());
        assertEquals("Weather", list.get(0).categories.get(0));
        // The list mixes kinds: the first item is organic and the third is sponsored.
        assertFalse(list.get(2).isOrganic());
        for (TaboolaRecommendation item : list) {
            // No recommendation points back to the post being read, and every one has a thumbnail
            // URL.
            assertFalse(post.url.equals(item.url));
            assertNotNull(item.getThumbUrl());
        }
    }
}
