package com.pk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.pk.AppDriver;
import com.pk.R;
import com.pk.data.cache.MyNewsPrefs;
import com.pk.data.model.MenuItem;
import com.pk.ui.activity.MainActivity;
import com.pk.ui.activity.MyNewsPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My News preferences, My News tabs and Near Me (also with location denied). */
@RunWith(RobolectricTestRunner.class)
public class MyNewsTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void chosenCategoriesFillMyNews() {
        MainActivity main = Screens.main(driver);
        Screens.drawer(main, R.id.nav_my_news);
        Screens.text(main, "My News Is Empty");

        // The edit action opens the preferences: one switch per category of the menu.
        AppDriver.click(((android.view.ViewGroup) main.findViewById(R.id.papyrus_toolbar_actions)).getChildAt(0));
        // follow returns the activity that the edit action started.
        Activity prefs = driver.follow();
        assertTrue(prefs instanceof MyNewsPreferences);
        // The switch is looked up inside the row that holds the Weather label, so it is that
        // category's switch and not another row's.
        View weatherRow = (View) Screens.text(prefs, "Weather").getParent();
        AppDriver.click(weatherRow.findViewById(R.id.switch_switch));
        // A single click stores exactly one category. List equality also checks order, so any
        // extra or repeated entry fails.
        assertEquals(slugs(MyNewsPrefs.get()), java.util.Collections.singletonList("weather"));

        // Back on My News, the list holds the chosen category's posts.
        driver.back();
        // Back returns to the same main activity, whose My News list now draws the weather post in
        // place of the empty message.
        Screens.text(main, "Storm damage reported across the northern suburbs");
        assertTrue(AppDriver.findText(main, "My News Is Empty") == null);
    }

    @Test
    public void nearMeListsStoriesAroundTheDevice() {
        Context app = RuntimeEnvironment.getApplication();
        // Location mode, both permissions and an enabled GPS provider are all set before the
        // activity starts, so Near Me can read a location without asking.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.873);
        here.setLongitude(-87.623);
        // The fix carries the current time as its timestamp.
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This becomes the last known location of the GPS provider, which Near Me can read at
        // once.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = Screens.main(driver, new Intent(app, MainActivity.class).setData(Uri.parse("pknews://nearme")));
        Screens.text(main, "Library branch reopens after summer renovation");
        // Far from here: not listed.
        assertTrue(AppDriver.findText(main, "Police seek witnesses after overnight break-ins") == null);
        TextView where = Screens.shown(main, R.id.label_where);
        // The label is filled in asynchronously. Only its prefix is checked, since the rest
        // depends on the place resolved.
        assertTrue(AppDriver.idleUntil(() -> where.getText().toString().startsWith("Showing stories near ")));
    }

    @Test
    public void nearMeWithLocationDeniedSaysWhyAndOffersToAskAgain() {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = Screens.main(driver, new Intent(app, MainActivity.class).setData(Uri.parse("pknews://nearme")));
        ShadowActivity shadow = shadowOf(main);
        // With nothing granted, the screen requests permissions. The test waits until the shadow
        // has recorded that request.
        assertTrue(AppDriver.idleUntil(() -> shadow.getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Two DENIED results are passed, one for each of the two permissions the test expects to
        // be requested, with the request's own code.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Screens.text(main, "News needs permission to use your location to show stories near you.");
        Screens.text(main, "Ask Again");
    }

    /**
     * Keeps the order of the stored items, so the comparison above is order-sensitive.
     */
    private static List<String> slugs(List<MenuItem> items) {
        List<String> slugs = new ArrayList<>();
        for (MenuItem item : items) slugs.add(item.slug);
        return slugs;
    }
}
