/*
 * Checks that one screen view and one article event sent through Analytics reach two trackers with
 * the same fields: the one for the app's own tracking id and the one for the global id. The test
 * finds each tracker in the app's GoogleAnalytics instance by its tracking id. It then reads that
 * tracker's hits and takes the last hit of each type.
 */
package com.pk.util;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.pk.App;
import com.pk.R;
import com.pk.data.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void screenViewsAndEventsReachBothTrackers() {
        Category sports = new Category();
        sports.name = "Sports";

        Analytics.trackLatestNewsArticleView(sports);
        Analytics.trackArticle("big-game", 75);

        // The same checks run for each tracking id, so a hit that is missing from either tracker
        // fails the test.
        for (int id : new int[] {R.string.google_analytics_tracking_id, R.string.google_analytics_tracking_id_global}) {
            List<Map<String, String>> hits = tracker(App.get().getString(id)).getHits();
            // "&t" holds the hit type. When no screen view exists, last returns null, and the next
            // line throws instead of comparing.
            Map<String, String> screen = last(hits, "screenview");
            // "&cd" is the screen name; "&cd1" and "&cd2" are custom dimensions holding the call
            // letters and the category name set above.
            assertEquals("Latest News Article", screen.get("&cd"));
            assertEquals(App.get().getString(R.string.call_letters), screen.get("&cd1"));
            assertEquals("Sports", screen.get("&cd2"));

            Map<String, String> event = last(hits, "event");
            // Event category, action, label and value. The value 75 comes back as the string "75"
            // because hits are string maps.
            assertEquals("Article", event.get("&ec"));
            assertEquals("View & Scroll", event.get("&ea"));
            assertEquals("big-game", event.get("&el"));
            assertEquals("75", event.get("&ev"));
        }
    }

    /**
     * Walks every hit and overwrites found on each match, so the latest hit of the type wins; null
     * when none matches.
     */
    private static Map<String, String> last(List<Map<String, String>> hits, String type) {
        Map<String, String> found = null;
        for (Map<String, String> hit : hits) {
            if (type.equals(hit.get("&t"))) {
                found = hit;
            }
        }
        return found;
    }

    /**
     * The tracker Analytics made for this id (it makes one per id and keeps it).
     */
    private static Tracker tracker(String trackingId) {
        // When several trackers share the id, the last one returned by getTrackers is kept; with
        // none, null is returned and the caller's getHits throws.
        Tracker found = null;
        for (Tracker tracker : GoogleAnalytics.getInstance(App.get()).getTrackers()) {
            if (tracker.getTrackingId().equals(trackingId)) {
                found = tracker;
            }
        }
        return found;
    }
}
