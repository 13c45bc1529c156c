/*
 * Tests the push settings layer: PushTags storage, UA.updatePushSettings sending tags and the
 * enabled flag to the PushManager, and the current-location tag replaced by the device's zip code.
 * Every test starts from fresh databases and no Locator, then offers three tags: storm, school and
 * current location. ZipGeocoder makes every location resolve to 60601, so location tests can wait
 * for that zip whatever coordinates they simulate. dropLocator runs before and after each test,
 * since the Locator singleton holds the application of the test that created it.
 */
package com.pk.data.push;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.pk.AppDriver;
import com.pk.data.cache.Posts;
import com.pk.data.cache.Prefs;
import com.pk.data.cache.PushTags;
import com.pk.data.model.UATag;
import com.pk.util.Locator;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushSettingsTest.ZipGeocoder.class)
public class PushSettingsTest {

    /**
     * A geocoder that knows one place: every location is in 60601.
     */
    @Implements(android.location.Geocoder.class)
    public static class ZipGeocoder {
        /**
         * Replaces Geocoder.getFromLocation under Robolectric; coordinates and maxResults are
         * ignored and one address with postal code 60601 is always returned.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setPostalCode("60601");
            return Collections.singletonList(address);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private UATag storm;
    private UATag school;

    @Before
    public void setUp() throws Exception {
        Posts.freshDatabases();
        // Also dropped before the test, in case an earlier test class left a Locator bound to
        // another application.
        dropLocator();

        storm = tag("storm", "Storm Alerts");
        school = tag("school", "School Closings");
        // These tags are what PushTags offers; add and remove switch them on and off.
        PushTags.set(Arrays.asList(storm, school, UATag.currentLocation()));
    }

    @Test
    public void tagsAreAddedAndRemoved() {
        PushTags.add(storm);
        PushTags.add(school);
        // school is added and removed again, so only storm remains switched on.
        PushTags.remove(school);

        assertTrue(PushTags.contains(storm));
        assertFalse(PushTags.contains(school));
        assertEquals(Collections.singletonList("storm"), PushTags.getTags());
        // A removed tag stays listed, switched off
        assertEquals(3, PushTags.get().size());
        // A freshly built storm tag is found in the set, so stored tags compare equal by value.
        assertTrue(new HashSet<>(PushTags.get()).contains(tag("storm", "Storm Alerts")));
    }

    @Test
    public void settingsReachThePushService() {
        PushTags.add(storm);
        // Turning push off is expected to reach the PushManager as user notifications disabled.
        Prefs.setPushEnabled(false);

        // Copies the stored switched-on tags and the enabled flag to the push service.
        UA.updatePushSettings();

        PushManager pushManager = pushManager();
        assertFalse(pushManager.getUserNotificationsEnabled());
        // Only storm is switched on, so it is the only tag the PushManager holds.
        assertEquals(new HashSet<>(Collections.singletonList("storm")), pushManager.getTags());
    }

    @Test
    public void currentLocationTagFollowsTheDevice() throws Exception {
        // Without both location permissions Locator could not receive the simulated location
        // below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Creates the Locator singleton; idling lets its start-up run on the main looper before
        // the tag is added.
        Locator.get();
        shadowOf(Looper.getMainLooper()).idle();

        PushTags.add(UATag.currentLocation());
        assertTrue(PushTags.contains(UATag.currentLocation()));

        // The coordinates do not affect the result, since ZipGeocoder answers 60601 for any
        // location.
        Location chicago = new Location(LocationManager.NETWORK_PROVIDER);
        chicago.setLatitude(41.88);
        chicago.setLongitude(-87.63);
        chicago.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(chicago);

        // The zip is looked up in the background, then stored and pushed on the main thread
        AppDriver.idleUntil(() -> PushTags.getTags().contains("60601"), 5000);
        // One more idle lets the main-thread push update run before the PushManager is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The current-location tag is reported as the zip itself, and only the zip is sent to the
        // push service.
        assertEquals(Collections.singletonList("60601"), PushTags.getTags());
        assertEquals(new HashSet<>(Collections.singletonList("60601")), pushManager().getTags());

        PushTags.remove(UATag.currentLocation());
        assertFalse(PushTags.contains(UATag.currentLocation()));
        // Switching current location off removes the zip it had added.
        assertTrue(PushTags.getTags().isEmpty());
    }

    @Test
    public void currentLocationAddedWhileTheLocatorConnectsFollowsTheDevice() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Unlike the test above, Locator.get() is never called first; adding the tag is expected
        // to start location updates on its own.
        PushTags.add(UATag.currentLocation());
        shadowOf(Looper.getMainLooper()).idle();

        // No coordinates are set; ZipGeocoder ignores them anyway.
        Location chicago = new Location(LocationManager.NETWORK_PROVIDER);
        chicago.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(chicago);
        AppDriver.idleUntil(() -> PushTags.getTags().contains("60601"), 5000);
        assertEquals(Collections.singletonList("60601"), PushTags.getTags());
    }

    /**
     * Locator is a singleton bound to the application of the test that made it.
     */
    @After
    public void dropLocator() throws Exception {
        // Clears the static field by reflection so the next Locator.get() builds one for the
        // running application.
        Field locator = Locator.class.getDeclaredField("locator");
        locator.setAccessible(true);
        locator.set(null, null);
    }

    private static UATag tag(String slug, String name) {
        UATag tag = new UATag();
        tag.tag = slug;
        tag.title = name;
        return tag;
    }

    private static PushManager pushManager() {
        final AtomicReference<PushManager> manager = new AtomicReference<>();
        // UAirship.shared hands over the instance through a callback on the main looper, so the
        // looper is idled before the reference is read.
        UAirship.shared(airship -> manager.set(airship.getPushManager()));
        shadowOf(Looper.getMainLooper()).idle();
        return manager.get();
    }
}
