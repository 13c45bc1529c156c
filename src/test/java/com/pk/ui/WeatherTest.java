/*
 * Checks the weather screen against the backend's data: the city nearest a simulated location,
 * today's conditions, the unit switch, the forecast days, alerts, radar frames, the links that
 * leave the app, and the offline message. The backend starts once before the application, and most
 * tests reach the screen through weather(), which builds the main screen and picks Weather in the
 * drawer. Two text helpers read a TextView either among the shown views of an activity or under a
 * given root, so the detail and day cells, which share child ids, can be read one by one. Links to
 * other apps are checked through the intents collected in AppDriver.outside.
 */
package com.pk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.pk.App;
import com.pk.AppDriver;
import com.pk.R;
import com.pk.ui.activity.MainActivity;
import com.pk.ui.activity.RadarActivity;
import com.pk.ui.activity.WeatherAlertActivity;
import com.pk.ui.activity.WeatherAlertListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weather (today, units, details, forecast, alerts, radar, links) and traffic. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private final AppDriver driver = new AppDriver();

    @BeforeClass
    public static void backend() {
        // Up before the app starts, so its station request is answered.
        AppDriver.startBackend();
    }

    /** The main screen with Weather picked in the drawer. */
    private MainActivity weather() {
        MainActivity main = Screens.main(driver);
        Screens.drawer(main, R.id.nav_weather);
        return main;
    }

    /**
     * Reads the shown view with this id, so a hidden copy elsewhere in the tree is skipped; with
     * no shown match the cast value is null and getText throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) Screens.shown(activity, id)).getText().toString();
    }

    /**
     * findViewById under the given root returns the first match in that subtree whether or not it
     * is shown, which picks the value inside one detail or day cell.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void closestCityTodayUnitSwitchDetailsForecastAndAlerts() {
        // The device is in Lakeside, the second of the backend's two cities.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix is sent through the location manager's shadow after both location permissions
        // are granted, and before the weather screen is opened.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.06);
        here.setLongitude(-87.69);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        // Weather is opened only after the location is in place.
        MainActivity main = weather();

        Screens.text(main, "Lakeside, IL");
        Screens.text(main, "Today: Light Snow");
        // Main reading 36 in F, other reading 2; the tap below swaps the two and the unit letter.
        assertEquals("36°", text(main, R.id.temperature_main));
        assertEquals("F", text(main, R.id.temperature_main_units));
        assertEquals("2°", text(main, R.id.temperature_other));

        // Details circles, wind speed with its MPH label.
        View windSpeed = main.findViewById(R.id.info_wind_speed);
        assertEquals("14", text(windSpeed, R.id.info_value));
        // isShown checks the MPH label is really visible, not just in the layout.
        assertTrue(windSpeed.findViewById(R.id.info_mph).isShown());
        assertEquals("81", text(main.findViewById(R.id.info_humidity), R.id.info_value));
        assertEquals("NNE", text(main.findViewById(R.id.info_wind_direction), R.id.info_value));
        assertEquals("29.85", text(main.findViewById(R.id.info_pressure), R.id.info_value));

        // Tapping the temperature switches the units everywhere.
        AppDriver.click(main.findViewById(R.id.weather_circle));
        assertEquals("2°", text(main, R.id.temperature_main));
        assertEquals("C", text(main, R.id.temperature_main_units));
        assertEquals("36°", text(main, R.id.temperature_other));

        // Seven days; today is selected, a tap on the third day shows that day.
        for (int id : new int[]{R.id.day_zero, R.id.day_one, R.id.day_two, R.id.day_three, R.id.day_four, R.id.day_five, R.id.day_six}) {
            // Each of the seven day cells shows a temperature ending in the degree sign.
            assertTrue(text(main.findViewById(id), R.id.label_temp).endsWith("°"));
        }
        // Today's summary is kept before the tap so the change can be compared.
        String todayPhrase = text(main, R.id.forecast_short_summary);
        AppDriver.click(main.findViewById(R.id.day_two));
        assertFalse(todayPhrase.equals(text(main, R.id.forecast_short_summary)));
        // Day summaries are separate views; after picking the third day only its summary is shown
        // and today's is hidden.
        assertTrue(Screens.shown(main, R.id.forecast_day_summary_2) != null);
        assertTrue(Screens.shown(main, R.id.forecast_day_summary_0) == null);

        // Alerts still in force, one row per county, then the county's alert cards.
        AppDriver.click(main.findViewById(R.id.weather_alert_view).findViewById(R.id.clickable_area));
        // The tap on the alert banner's clickable area starts the alert list activity.
        Activity list = driver.follow();
        assertTrue(list instanceof WeatherAlertListActivity);
        RecyclerView rows = Screens.rows(list, R.id.recycler, 2);
        // The count is checked exactly, so any extra row fails the test.
        assertEquals(2, rows.getAdapter().getItemCount());
        View lake = Screens.text(list, "Lake");
        Screens.text(list, "Winter Weather Advisory");
        // The county label's parent is clicked, so the tap goes to the row holding the label.
        AppDriver.click((View) lake.getParent());
        Activity detail = driver.follow();
        assertTrue(detail instanceof WeatherAlertActivity);
        Screens.text(detail, "Winter Weather Advisory");
        // Only the prefix is compared; the expiry time after it is not checked.
        assertTrue(text(detail, R.id.alert_county_expires).startsWith("Lake County, Expires at "));
    }

    @Test
    public void radarLoopsPastFramesAndFutureFrames() {
        // No location is simulated here, and the screen shows Riverton.
        MainActivity main = weather();
        Screens.text(main, "Riverton, IL");
        AppDriver.click(main.findViewById(R.id.info_view_radar));
        Activity radar = driver.follow();
        assertTrue(radar instanceof RadarActivity);
        TextView time = radar.findViewById(R.id.label_timestamp);
        Switch loop = radar.findViewById(R.id.switch_loop);
        Switch future = radar.findViewById(R.id.switch_future);
        // The timestamp label is idled for until a frame shows; before looping is on, future
        // frames cannot be picked.
        assertTrue("a frame is shown", AppDriver.idleUntil(time::isShown));
        assertFalse(future.isEnabled());

        AppDriver.click(loop);
        assertTrue(future.isEnabled());
        // frames() samples the label over time; more than one distinct time means the loop is
        // stepping.
        Set<String> past = frames(time);
        assertTrue("the loop steps through frames: " + past, past.size() > 1);

        AppDriver.click(future);
        Set<String> ahead = frames(time);
        // Times already seen in the past loop are removed; anything left is a time only the future
        // loop shows.
        ahead.removeAll(past);
        assertFalse("future frames are other times", ahead.isEmpty());

        // Loop off: future goes off and can't be picked.
        AppDriver.click(loop);
        assertFalse(future.isChecked());
        assertFalse(future.isEnabled());
    }

    /** The times the radar label shows over three seconds. */
    private static Set<String> frames(TextView time) {
        // Twelve steps of 250 advance the clock 3000 in all, reading the label after each;
        // repeated times collapse in the set.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            AppDriver.advance(250);
            shown.add(time.getText().toString());
        }
        return shown;
    }

    @Test
    public void deepLinkThenGetAppForecastAndMapsOpenOutside() {
        // This test starts from a deep link without Screens.main, so it resets the statics itself
        // and waits for the station settings before sending the link.
        Screens.freshLocator();
        assertTrue("station settings", AppDriver.idleUntil(() -> App.get().getStation() != null));
        driver.start(AppDriver.deepLinkIntent("pknews://weather"));
        Activity main = driver.follow();
        assertTrue(main instanceof MainActivity);
        Screens.text(main, "Riverton, IL");
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url_wordpress);

        // No weather app is installed here, so the banner offers to get it; the next test installs
        // one and expects the other label.
        Screens.text(main, "Get the weather app for radar and alerts");
        AppDriver.click(main.findViewById(R.id.get_app_view));
        AppDriver.click(main.findViewById(R.id.info_view_forecast));
        AppDriver.click(main.findViewById(R.id.info_view_maps));
        // The three clicks are made first, and the intents sent outside are read together
        // afterwards.
        AppDriver.nextStartedIntent();
        List<String> opened = new ArrayList<>();
        // Each intent becomes its action and data string, so the checks below do not depend on
        // click order.
        for (Intent intent : AppDriver.outside) opened.add(intent.getAction() + " " + intent.getDataString());
        assertTrue(opened.toString(), opened.contains(Intent.ACTION_VIEW + " market://details?id=com.example.weatherapp"));
        assertTrue(opened.toString(), opened.contains(Intent.ACTION_VIEW + " " + base + "/pages/forecast"));
        assertTrue(opened.toString(), opened.contains(Intent.ACTION_VIEW + " " + base + "/pages/maps-and-radar"));
    }

    @Test
    public void getAppOpensTheStoreWhenTheInstalledAppHasNoLauncher() {
        // A package is installed with no launcher activity: the banner counts the app as present
        // and says Open, yet the tap still goes to the store.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.weatherapp";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        MainActivity main = weather();
        Screens.text(main, "Open the weather app");
        AppDriver.click(main.findViewById(R.id.get_app_view));
        AppDriver.nextStartedIntent();
        // The store intent is the last one sent outside.
        Intent store = AppDriver.outside.get(AppDriver.outside.size() - 1);
        assertEquals("market://details?id=com.example.weatherapp", store.getDataString());
    }

    @Test
    public void offlineShowsNoConnection() {
        MainActivity main = weather();
        Screens.text(main, "Riverton, IL");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Weather is fetched again on every visit; offline there is none to show.
        Screens.drawer(main, R.id.nav_latest_news);
        // Switching away and back is what makes the screen fetch again after the network is gone;
        // today_view must then not be shown.
        Screens.drawer(main, R.id.nav_weather);
        Screens.text(main, "No Connection");
        assertNull(Screens.shown(main, R.id.today_view));
    }
}
