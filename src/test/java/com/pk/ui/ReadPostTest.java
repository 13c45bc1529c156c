package com.pk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pk.AppDriver;
import com.pk.R;
import com.pk.data.cache.Bookmarks;
import com.pk.data.cache.Prefs;
import com.pk.data.cache.ReadPosts;
import com.pk.ui.activity.BookmarkPagerActivity;
import com.pk.ui.activity.MainActivity;
import com.pk.ui.activity.PostPagerActivity;
import com.pk.ui.activity.SoloPostActivity;
import com.pk.ui.fragment.NativePostFragment;
import com.pk.ui.fragment.video.VideoCarouselFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading posts (pager, body, gallery, read marks, the Saved pager, a post by link, pull to
 * refresh), the sponsored detail page and recommendations under a post.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadPostTest {

    /**
     * Root of the local backend, used to build the deep links and the expected URLs.
     */
    private static final String BASE = "http://127.0.0.1:8089";

    private final AppDriver driver = new AppDriver();

    /** Started before the application, whose onCreate fetches the station settings. */
    @BeforeClass
    public static void startBackend() {
        AppDriver.startBackend();
    }

    /**
     * The test JVM keeps the database of earlier tests: the posts these tests look at start
     * neither saved nor read.
     */
    @Before
    public void unsavedAndUnread() {
        // 1001 and 1002 are the ids the tests check for the city council and library posts, the
        // first two on the home list.
        for (String id : new String[]{"1001", "1002"}) {
            Bookmarks.remove(id);
            ReadPosts.remove(id);
        }
    }

    @Test
    public void aTappedRowOpensThePagerWithTheBodyAndSwipingReadsTheNextPosts() {
        MainActivity main = Screens.main(driver);
        RecyclerView list = Screens.rows(main, R.id.recycler, 5);
        // The click goes to the preview layout inside the first row, not to the row's root view.
        AppDriver.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_preview));
        Activity pager = driver.follow();
        assertTrue(pager instanceof PostPagerActivity);

        Screens.text(pager, "City council approves new bike lanes downtown");
        Screens.text(pager, "RIVERTON: City council approves new bike lanes downtown, officials said on Monday.");
        // Showing a post in the pager marks it read under its id.
        assertTrue(ReadPosts.contains("1001"));

        // A swipe brings the next post on screen, with its photo caption, and marks it read.
        ViewPager viewPager = pager.findViewById(R.id.pager);
        // A smooth scroll to page 1 shows the library post, whose id 1002 must then be read.
        viewPager.setCurrentItem(1, true);
        Screens.text(pager, "Library branch reopens after summer renovation");
        Screens.text(pager, "Photo: the scene on Monday");
        assertTrue(ReadPosts.contains("1002"));

        // The fourth post's gallery pages through its pictures.
        viewPager.setCurrentItem(3, true);
        Screens.text(pager, "Police seek witnesses after overnight break-ins");
        // The gallery counter starts at 1 of 3, and the next button moves it to 2 of 3.
        Screens.text(pager, "1 of 3");
        AppDriver.click(Screens.shown(pager, R.id.button_next));
        Screens.text(pager, "2 of 3");

        // The pager grows as the loader brings the next page of posts.
        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1, false);
        // Jumping to the last page makes the loader fetch more. The check waits until the adapter
        // holds more than 14 pages.
        assertTrue(AppDriver.idleUntil(() -> viewPager.getAdapter().getCount() > 14));

        // Back hands the page index to the list.
        viewPager.setCurrentItem(3, false);
        AppDriver.idle();
        driver.back();
        // The page shown at back, 3, is returned under index; -1 would mean the extra is missing.
        assertEquals(3, shadowOf(pager).getResultIntent().getIntExtra("index", -1));
    }

    @Test
    public void theSavedPagerMarksEachPostItBringsOnScreenRead() {
        Prefs.setStorySavedDismissed();
        MainActivity main = Screens.main(driver);
        RecyclerView list = Screens.rows(main, R.id.recycler, 3);
        AppDriver.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.right_layout));
        // Clicking the right-hand part of rows 0 and 1 saves both posts, which the Saved tab lists
        // below.
        AppDriver.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.right_layout));

        Screens.drawer(main, R.id.nav_my_news);
        AppDriver.click(Screens.text(main, "Saved"));
        Screens.text(main, "Library branch reopens after summer renovation");
        View row = Screens.text(main, "City council approves new bike lanes downtown");
        while (row.getId() != R.id.layout_preview) row = (View) row.getParent();
        AppDriver.click(row);
        Activity pager = driver.follow();
        assertTrue(pager instanceof BookmarkPagerActivity);

        ViewPager viewPager = Screens.shown(pager, R.id.pager);
        // The adapter is set asynchronously. Its count of 2 matches the two saved posts.
        assertTrue(AppDriver.idleUntil(() -> viewPager.getAdapter() != null && viewPager.getAdapter().getCount() == 2));
        viewPager.setCurrentItem(1, true);
        // The first post is read once the pager shows it, and the second after the swipe.
        assertTrue(AppDriver.idleUntil(() -> ReadPosts.contains("1001") && ReadPosts.contains("1002")));
    }

    @Test
    public void aPostLinkOpensTheSinglePostAnExternalPostItsWebPageAndALiveOneTheBrowser() {
        driver.start(AppDriver.deepLinkIntent("pknews://post?url=" + BASE + "/news/library-branch-reopens-after-summer-renovation/"));
        Activity solo = driver.follow();
        assertTrue(solo instanceof SoloPostActivity);
        Screens.text(solo, "Library branch reopens after summer renovation");

        driver.start(AppDriver.deepLinkIntent("pknews://post?url=" + BASE + "/news/stolen-bicycles-recovered-in-warehouse-raid/"));
        Activity web = driver.follow();
        // An external post shows a web view that loads the post's URL directly, so
        // getLastLoadedUrl is checked rather than loaded data.
        assertTrue(AppDriver.idleUntil(() -> Screens.shown(web, R.id.webview) != null));
        WebView page = Screens.shown(web, R.id.webview);
        assertEquals(BASE + "/news/stolen-bicycles-recovered-in-warehouse-raid/", shadowOf(page).getLastLoadedUrl());

        // A live-stream post goes to the browser at its link.
        driver.start(AppDriver.deepLinkIntent("pknews://post?url=" + BASE + "/news/school-board-race-draws-record-number-of-candidates/"));
        Activity browserPost = driver.follow();
        // A live-stream post finishes its own activity and hands over to the browser with its
        // embed link.
        assertTrue(AppDriver.idleUntil(browserPost::isFinishing));
        AppDriver.nextStartedIntent();
        Intent browser = AppDriver.outside.get(AppDriver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(BASE + "/embed/live-debate", browser.getDataString());
    }

    @Test
    public void pullToRefreshRedrawsThePostWithOneVideoSlotAndStopsSpinningWhenTheFetchFails() {
        driver.start(AppDriver.deepLinkIntent("pknews://post?url=" + BASE + "/news/city-council-approves-new-bike-lanes-downtown/"));
        FragmentActivity solo = driver.follow();
        Screens.text(solo, "City council approves new bike lanes downtown");
        NativePostFragment page = (NativePostFragment) Screens.find(solo, NativePostFragment.class);
        SwipeRefreshLayout spinner = Screens.shown(solo, R.id.refresh_layout);
        // The spinner is set running before onRefresh, so waiting for it to stop proves the
        // refresh turned it off.
        spinner.setRefreshing(true);
        page.onRefresh();
        assertTrue(AppDriver.idleUntil(() -> !spinner.isRefreshing()));
        AppDriver.idle();
        int carousels = 0;
        for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
            if (fragment instanceof VideoCarouselFragment) carousels++;
        }
        // After the redraw the post holds exactly one video carousel, so refreshing does not add a
        // second.
        assertEquals(1, carousels);

        // With the backend down, the refresh must still stop the spinner. finally brings the
        // backend back for the class's later tests, which share it.
        Screens.backendDown(true);
        try {
            spinner.setRefreshing(true);
            page.onRefresh();
            assertTrue(AppDriver.idleUntil(() -> !spinner.isRefreshing()));
        } finally {
            Screens.backendDown(false);
        }
    }

    @Test
    public void theSponsoredRowOpensItsDetailPage() throws Exception {
        MainActivity main = Screens.main(driver);
        RecyclerView list = Screens.rows(main, R.id.recycler, 5);
        list.scrollToPosition(4);
        assertTrue(AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(4) != null
                && list.findViewHolderForAdapterPosition(4).itemView.getHeight() > 0));
        AppDriver.click(list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.layout_preview));
        Activity pager = driver.follow();

        TextView sponsored = Screens.shown(pager, R.id.label_sponsored);
        assertNotNull(sponsored);
        TextView byline = Screens.shown(pager, R.id.post_date_author);
        assertTrue(byline.getText().toString().startsWith("Posted "));
        WebView article = Screens.shown(pager, R.id.webview);
        assertTrue(shadowOf(article).getLastLoadedUrl().startsWith("http"));

        // Its page and image are served: the header shows the downloaded image, not the placeholder.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(article).getLastLoadedUrl()).openConnection();
        assertEquals(200, page.getResponseCode());
        ImageView image = Screens.shown(pager, R.id.post_image);
        // sameAs compares pixels, so the header passes only once its drawable is a bitmap
        // differing from this placeholder.
        Bitmap placeholder = ((BitmapDrawable) pager.getResources().getDrawable(R.drawable.ico_empty_article)).getBitmap();
        assertTrue(AppDriver.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && !((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(placeholder)));
    }

    @Test
    public void recommendationsOpenOrganicPostsInTheAppAndOthersInTheBrowser() {
        MainActivity main = Screens.main(driver);
        RecyclerView list = Screens.rows(main, R.id.recycler, 5);
        AppDriver.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_preview));
        Activity pager = driver.follow();
        // Screens.rows is given the recommendation list's id and 3.
        RecyclerView recommendations = Screens.rows(pager, R.id.recycler_taboola, 3);

        // The first recommendation is another of the station's posts: it opens here.
        TextView organicName = recommendations.getChildAt(0).findViewById(R.id.taboola_name);
        // The title is read before the click so it can be looked for on the post that opens.
        String title = organicName.getText().toString();
        AppDriver.click(recommendations.getChildAt(0).findViewById(R.id.layout_recommendation));
        Activity solo = driver.follow();
        assertTrue(solo instanceof SoloPostActivity);
        Screens.text(solo, title);
        // Back returns to the pager, whose recommendation rows are clicked again below.
        driver.back();

        // The third is sponsored: it goes to the browser.
        AppDriver.click(recommendations.getChildAt(2).findViewById(R.id.layout_recommendation));
        AppDriver.nextStartedIntent();
        Intent browser = AppDriver.outside.get(AppDriver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the browser intent's action and an http scheme are checked, not the exact link.
        assertTrue(browser.getDataString().startsWith("http"));
    }
}
