/*
 * Robolectric tests that drive the main screen through its drawer, the alerts prompts shown at
 * start-up and app sharing. Each test checks the screen and also side effects: comScore and Google
 * Analytics counts, stored push tags and the intents the app starts. The two prompt tests store
 * state before the main screen opens, because the offer is decided as it comes up. Both then share
 * acceptTheAlertsOffer. screenHit scans the hits of every Google Analytics tracker for a screen
 * name.
 */
package com.pk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.pk.AppDriver;
import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.cache.PushTags;
import com.pk.data.model.UATag;
import com.pk.ui.activity.MainActivity;
import com.synevo.ui.activity.PapyrusAlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Drawer navigation (unread badge, the notifications and changed-tags prompts), sharing the app and analytics. */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void drawerSwapsScreensBackReturnsHomeAndTheBadgeCountsUnread() {
        // Only this test in the class starts the backend itself; the others call no startBackend.
        AppDriver.startBackend();
        // One unread inbox message arrives by push before the app opens.
        Bundle push = new Bundle();
        push.putString("_uamid", "m1");
        push.putString("com.urbanairship.push.ALERT", "Road work this week");
        // setPackage limits the push-received broadcast to this app's own receivers. The app is
        // not open yet, so the message is stored before the badge is drawn.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.urbanairship.push.RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE", push));
        // The count taken before launch makes the check below relative, whatever earlier tests in
        // the same run added.
        int foreground = com.comscore.Analytics.getForegroundCount();

        MainActivity main = Screens.main(driver);
        NavigationView drawer = main.findViewById(R.id.drawer);
        assertTrue(drawer.getMenu().findItem(R.id.nav_latest_news).isChecked());
        TextView badge = (TextView) drawer.getMenu().findItem(R.id.nav_message_center).getActionView();
        // The unread count reaches the badge asynchronously, so the check polls it. The badge is
        // the menu item's action view. contentEquals compares against the CharSequence that
        // getText returns.
        assertTrue(AppDriver.idleUntil(() -> "1".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE));
        assertTrue(com.comscore.Analytics.getForegroundCount() > foreground);

        Screens.drawer(main, R.id.nav_featured_stories);
        Screens.text(main, "Featured Stories");
        assertTrue(drawer.getMenu().findItem(R.id.nav_featured_stories).isChecked());
        // The item is titled Featured Stories, but the analytics hit the test looks for carries
        // the screen name Top Stories.
        assertTrue(screenHit("Top Stories"));

        // Back from any other item returns home and keeps the app open.
        driver.back();
        // The activity still running shows that back was handled as a return home, not as closing
        // the app.
        assertFalse(main.isFinishing());
        assertTrue(drawer.getMenu().findItem(R.id.nav_latest_news).isChecked());
        Screens.text(main, "City council approves new bike lanes downtown");
    }

    @Test
    public void theThirdLaunchOffersToChooseAlerts() {
        // With two launches recorded here, opening the main screen counts as the third launch.
        Prefs.incrementAppLaunchCount();
        Prefs.incrementAppLaunchCount();
        acceptTheAlertsOffer();
    }

    @Test
    public void changedAlertTagsAreAnnouncedAfterTheAlertsWereSetUp() {
        // A visited profile and a stored tag that the server's list lacks are both in place before
        // the main screen opens, so its start-up sees changed tags.
        Prefs.setProfileVisited();
        UATag old = new UATag();
        old.tag = "retired-tag";
        old.title = "Retired";
        PushTags.set(java.util.Collections.singletonList(old));
        acceptTheAlertsOffer();
        // The server's tags replace the stored ones.
        assertTrue(AppDriver.idleUntil(() -> PushTags.get().size() > 1 && !PushTags.get().contains(old)));
    }

    @Test
    public void shareAppOffersTheStoreLink() {
        MainActivity main = Screens.main(driver);
        Screens.drawer(main, R.id.nav_share_app);
        AppDriver.nextStartedIntent();
        // After nextStartedIntent, the last entry of AppDriver.outside is the intent to check: a
        // chooser wrapping the share intent.
        Intent chooser = AppDriver.outside.get(AppDriver.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.pk", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Returns true at the first hit of any tracker that has the name as an exact value.
     * containsValue does not match substrings. Returns false when no tracker holds such a hit.
     */
    private static boolean screenHit(String screen) {
        for (Tracker tracker : GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getTrackers()) {
            for (Map<String, String> hit : tracker.getHits()) {
                if (hit.containsValue(screen)) return true;
            }
        }
        return false;
    }

    /** The main screen comes up with the offer to choose alerts; its yes leads to the alert settings. */
    private void acceptTheAlertsOffer() {
        MainActivity main = Screens.main(driver);
        Activity alert = driver.follow();
        assertTrue(alert instanceof PapyrusAlertActivity);
        // The offer is a support-library AlertDialog, hence this cast and ShadowDialog rather than
        // ShadowAlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppDriver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // After the yes, the alert activity is let go before the check. The alert settings then
        // show on the main screen, which is where Allow Notifications is looked for.
        driver.settle(alert);
        Screens.text(main, "Allow Notifications");
    }
}
