/*
 * Drives the app from launcher and deep-link intents through AppDriver and checks where each start
 * lands. Each test starts the backend first, so the application's station request is answered.
 * driver.start launches an activity and driver.follow returns the next activity started after it,
 * so each test walks a chain of screens. Coach marks come one per launch, in order; tests that
 * begin past the first marks set the earlier ones as done in Prefs before starting. Deep links go
 * to the same driver one after another, each followed to the screen it opens.
 */
package com.pk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.pk.App;
import com.pk.AppDriver;
import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.cache.SplashOverlay;
import com.pk.ui.activity.CoachMarksActivity;
import com.pk.ui.activity.MainActivity;
import com.pk.ui.activity.MyNewsPreferences;
import com.pk.ui.activity.SoloPostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sponsor splash, coach marks and deep links, from the splash as the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartAndDeepLinkTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own driver and the
     * activities it started.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void coachMarksShowOneAtEachLaunchInOrder() {
        AppDriver.startBackend();
        // First launch: the push mark; its button opens the Alerts screen.
        driver.start(AppDriver.launcherIntent());
        // With no mark yet set as done, the splash hands on to the coach screen rather than the
        // main one.
        Activity coach = driver.follow();
        assertTrue(coach instanceof CoachMarksActivity);
        AppDriver.click(Screens.text(coach, "Choose Alerts"));
        Activity main = driver.follow();
        assertTrue(main instanceof MainActivity);
        Screens.text(main, "Allow Notifications");

        // Second launch: the coupons mark asks for the microphone and location; a denial moves on.
        coach = driver.start(new Intent(RuntimeEnvironment.getApplication(), CoachMarksActivity.class));
        // The next launch is made by starting the coach screen directly; it now shows the coupons
        // mark, so the push mark's completion carried over from the first launch.
        AppDriver.click(Screens.text(coach, "Show Me Deals"));
        ShadowActivity.PermissionsRequest request = shadowOf(coach).getLastRequestedPermission();
        // The request code is replayed unchanged below, so onRequestPermissionsResult answers the
        // same request the screen made.
        assertEquals(2001, request.requestCode);
        // Robolectric does not answer permission requests itself, so the result is delivered by
        // hand, with one denial for each requested permission.
        coach.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(driver.follow() instanceof MainActivity);

        // Third launch: the My News mark opens My News preferences through the main screen.
        coach = driver.start(new Intent(RuntimeEnvironment.getApplication(), CoachMarksActivity.class));
        AppDriver.click(Screens.text(coach, "Pick Topics"));
        assertTrue(driver.follow() instanceof MainActivity);
        // Two follows: the coach mark starts the main screen, which in turn starts My News
        // preferences.
        assertTrue(driver.follow() instanceof MyNewsPreferences);
        // After the third mark, all three coach marks together count as viewed.
        assertTrue(Prefs.coachmarksViewed());
    }

    @Test
    public void theCouponsMarkMovesOnWhenTheOnePermissionStillMissingIsDenied() {
        AppDriver.startBackend();
        // Only the push mark is set as done, so the coach screen opens on the coupons mark.
        Prefs.setPushNotificationsCoached();
        // Location was granted earlier (Near Me), so only the microphone is asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Activity coach = driver.start(new Intent(RuntimeEnvironment.getApplication(), CoachMarksActivity.class));
        AppDriver.click(Screens.text(coach, "Show Me Deals"));
        ShadowActivity.PermissionsRequest request = shadowOf(coach).getLastRequestedPermission();
        // A single permission is requested, because the location permission already granted is
        // left out of the request.
        assertEquals(1, request.requestedPermissions.length);
        coach.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // follow gets an explicit wait of 2000 here for the denial to lead on to the main screen.
        assertTrue(driver.follow(2000) instanceof MainActivity);
    }

    @Test
    public void theSplashShowsTheStationsSponsorOnceItIsSavedThenMovesOn() {
        AppDriver.startBackend();
        // The first start saved the station's sponsor image; the next launch shows it.
        assertTrue(AppDriver.idleUntil(SplashOverlay::exists));
        // SplashOverlay.exists turns true once the first start has stored the sponsor image, so
        // this launch has one to show.
        Activity splash = driver.start(AppDriver.launcherIntent());
        ImageView overlay = splash.findViewById(R.id.splash_screen_overlay);
        // The overlay may get its drawable after start returns, so the test idles until it has
        // one.
        assertTrue(AppDriver.idleUntil(() -> overlay.getDrawable() != null));
        assertTrue(driver.follow() instanceof CoachMarksActivity);

        // A station that drops its sponsor drops the saved one.
        SplashOverlay.set("");
        // exists() is read right after set, with no idling in between.
        assertFalse(SplashOverlay.exists());
    }

    @Test
    public void deepLinksOpenTheirPlace() {
        AppDriver.startBackend();
        Prefs.setMyNewsIsCoached();
        // Each deep link starts the entry activity; follow() returns the main screen it hands on
        // to.
        driver.start(AppDriver.deepLinkIntent("pknews://topnews"));
        Activity main = driver.follow();
        Screens.text(main, "Featured Stories");

        driver.start(AppDriver.deepLinkIntent("pknews://nearme"));
        main = driver.follow();
        // The pager may settle on its tab after the first layout, so the test idles until item 1
        // is current.
        ViewPager tabs = Screens.shown(main, R.id.papyrus_pager);
        assertTrue(AppDriver.idleUntil(() -> tabs.getCurrentItem() == 1));

        driver.start(AppDriver.deepLinkIntent("pknews://saved"));
        main = driver.follow();
        ViewPager savedTabs = Screens.shown(main, R.id.papyrus_pager);
        // The same pager, opened at item 2 by this link.
        assertTrue(AppDriver.idleUntil(() -> savedTabs.getCurrentItem() == 2));

        driver.start(AppDriver.deepLinkIntent("pknews://settings"));
        main = driver.follow();
        Screens.text(main, "Allow Notifications");

        // The station turned live streams off, so the drawer has no such item: home opens.
        assertTrue(AppDriver.idleUntil(() -> App.get().getStation() != null));
        // The loaded station object is changed in place, before the link is sent, so the main
        // screen reads the new value when it handles the link.
        App.get().getStation().notLivestream = 1;
        driver.start(AppDriver.deepLinkIntent("pknews://watchlive"));
        main = driver.follow();
        Screens.text(main, "City council approves new bike lanes downtown");

        driver.start(AppDriver.deepLinkIntent("pknews://post?url=http://127.0.0.1:8089/news/local/city-council-approves-new-bike-lanes-downtown/"));
        // A post link is checked by the intent it starts rather than by following it: the intent
        // names SoloPostActivity and carries the post URL in the postURL extra.
        Intent post = AppDriver.startedIntent();
        assertEquals(SoloPostActivity.class.getName(), post.getComponent().getClassName());
        assertTrue(post.getStringExtra("postURL").endsWith("city-council-approves-new-bike-lanes-downtown/"));
    }
}
