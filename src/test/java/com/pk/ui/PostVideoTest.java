/*
 * Robolectric tests for the video in a post's header, each post opened by deep link through
 * openPost. An Ooyala video needs a real touch on the header; the test then checks the IMA
 * manager's ad tag, read by reflection through field. Web and YouTube videos need the header tap
 * and then the play button, after which the player's loaded HTML must contain the embed URL. The
 * second test checks that a web video's analytics label names its own post, even after another
 * post was opened meanwhile. tap turns a view's centre into down and up events, and top gives a
 * view's vertical position in its window.
 */
package com.pk.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.ooyala.android.imasdk.OoyalaIMAManager;
import com.pk.App;
import com.pk.AppDriver;
import com.pk.R;
import com.pk.ui.fragment.video.OoyalaVideoFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video of a post, started from the post's header. */
@RunWith(RobolectricTestRunner.class)
public class PostVideoTest {

    /**
     * Root of the local backend, used both in the deep links and in the expected embed URLs.
     */
    private static final String BASE = "http://127.0.0.1:8089";

    private final AppDriver driver = new AppDriver();

    /** Started before the application, whose onCreate fetches the station settings. */
    @BeforeClass
    public static void startBackend() {
        AppDriver.startBackend();
    }

    @Test
    public void theHeaderStartsAnOoyalaVideoWithItsPreRollOrAWebVideoAfterItsPlayButton() throws Exception {
        Activity post = openPost("/news/city-council-approves-new-bike-lanes-downtown/");
        // The video slot lies over the header's image, not above it, and is hidden until the tap.
        assertEquals(top(Screens.shown(post, R.id.post_image_layout)), top(AppDriver.find(post, R.id.container_video)));
        assertNotNull(Screens.shown(post, R.id.post_image_play));
        // Screens.shown must give null for the container before the tap.
        assertNull(Screens.shown(post, R.id.container_video));
        // The header gets real touch events from tap here, not AppDriver.click.
        tap(post, Screens.shown(post, R.id.post_image_layout));
        Screens.text(post, "PLAYING ooy0000");
        // imaManager is a private field of the Ooyala fragment, so it is read by reflection.
        OoyalaIMAManager ads = (OoyalaIMAManager) field(Screens.find(((FragmentActivity) post), OoyalaVideoFragment.class), "imaManager");
        assertTrue(ads.getAdUrlOverride().contains("iu=/7287/pknews.video"));
        // The ad request's vid parameter must equal the id of the video being played.
        assertEquals("ooy0000", ads.getAdTagParameters().get("vid"));

        Activity webPost = openPost("/weather/storm-damage-reported-across-the-northern-suburbs/");
        AppDriver.click(Screens.shown(webPost, R.id.post_image_layout));
        WebView player = Screens.shown(webPost, R.id.webview);
        AppDriver.click(Screens.shown(webPost, R.id.button_play));
        // The player is filled with loadDataWithBaseURL, so the embed URL is looked for in the
        // HTML data, not in a loaded URL.
        assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains(BASE + "/embed/clip-1005"));

        // A YouTube video plays its embed, built from its id.
        Activity youtubePost = openPost("/news/mayor-outlines-budget-priorities-for-next-year/");
        AppDriver.click(Screens.shown(youtubePost, R.id.post_image_layout));
        WebView youtube = Screens.shown(youtubePost, R.id.webview);
        AppDriver.click(Screens.shown(youtubePost, R.id.button_play));
        assertTrue(shadowOf(youtube).getLastLoadDataWithBaseURL().data.contains("https://www.youtube.com/embed/yt00000002"));
    }

    @Test
    public void aWebVideoTracksItsOwnPostWhileAnotherPostIsOpen() {
        Activity storm = openPost("/weather/storm-damage-reported-across-the-northern-suburbs/");
        AppDriver.click(Screens.shown(storm, R.id.post_image_layout));
        Activity water = openPost("/news/water-main-repair-closes-two-lanes-on-oak-avenue/");
        AppDriver.click(Screens.shown(water, R.id.post_image_layout));
        // The test waits for the second post's play button before going back, so both posts have
        // set up their video.
        assertTrue(AppDriver.idleUntil(() -> Screens.shown(water, R.id.button_play) != null));
        driver.back();

        // Only the storm post's play button is clicked, after the water post was shown and left.
        AppDriver.click(Screens.shown(storm, R.id.button_play));
        String label = null;
        // Only the first tracker's hits are scanned. Each matching hit overwrites label, so the
        // last Web label wins. getOrDefault with an empty string lets hits without an event label
        // pass without a null.
        for (Map<String, String> hit : GoogleAnalytics.getInstance(App.get()).getTrackers().get(0).getHits()) {
            if (hit.getOrDefault("&el", "").startsWith("Web: ")) label = hit.get("&el");
        }
        assertEquals("Web: storm-damage-reported-across-the-northern-suburbs", label);
    }

    /** A finger's tap at the view's centre, given to the window as touch events. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example: a view at window (0, 200) sized 400 by 300 is tapped at (200, 350).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one timestamp and a meta state of 0. recycle returns each event to
            // its pool after dispatch.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Lets the handlers the tap triggered run before the caller checks the screen.
        AppDriver.idle();
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /**
     * Starts a deep link to the post at BASE plus path and follows into the started activity. It
     * returns only after the header image layout is shown.
     */
    private Activity openPost(String path) {
        driver.start(AppDriver.deepLinkIntent("pknews://post?url=" + BASE + path));
        Activity post = driver.follow();
        assertTrue(AppDriver.idleUntil(() -> Screens.shown(post, R.id.post_image_layout) != null));
        return post;
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass raises NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
