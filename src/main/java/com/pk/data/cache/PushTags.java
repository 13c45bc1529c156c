/*
 * Tracks which push notification tags the user has registered, stored in the push tags table with
 * a registered flag per tag. The current-location tag is handled apart: adding it starts location
 * updates and removing it stops them, through one shared location callback that resolves each fix
 * to a zip, stores it as the location tag keeping its registered state, and then calls
 * UA.updatePushSettings. Other tags are written back with the flag set or cleared, not deleted, so
 * unregistered tags stay listed.
 */
package com.pk.data.cache;

import android.location.Location;
import android.webkit.ValueCallback;

import com.synevo.util.PapyrusExecutor;
import com.pk.data.cache.table.PushTagsTable;
import com.pk.data.model.UATag;
import com.pk.data.push.UA;
import com.pk.util.Locator;

import java.util.List;

public class PushTags {

    /**
     * Created once by locationCallback, so the start and stop calls hand Locator the same object.
     */
    private static Locator.Callback instance;

    public static boolean contains(UATag tag) {
        if (tag.isCurrentLocation()) {
            return isCurrentLocationRegistered();
        }
        // A tag missing from the table counts as not registered.
        UATag cacheTag = PushTagsTable.get().query(tag.tag);
        return cacheTag != null && cacheTag.registered;
    }

    public static void add(UATag tag) {
        if (tag.isCurrentLocation()) {
            Locator.get().requestLocationUpdates(locationCallback());
            // The location row is marked registered with this tag's value; each later location fix
            // rewrites it with the resolved zip.
            PushTagsTable.get().updateCurrentLocationTag(tag.tag, true);
        } else {
            tag.registered = true;
            PushTagsTable.get().insert(tag);
        }
    }

    public static void remove(UATag tag) {
        if (tag.isCurrentLocation()) {
            Locator.get().stopLocationUpdates(locationCallback());
            PushTagsTable.get().updateCurrentLocationTag(tag.tag, false);
        } else {
            tag.registered = false;
            PushTagsTable.get().insert(tag);
        }
    }

    public static List<UATag> get() {
        return PushTagsTable.get().getCachedUATags();
    }

    public static void get(final ValueCallback<List<UATag>> valueCallback) {
        PapyrusExecutor.background(new Runnable() {
                @Override
                public void run() {
                    final List<UATag> results = get();
                    PapyrusExecutor.ui(new Runnable() {
                        @Override
                        public void run() {
                            valueCallback.onReceiveValue(results);
                        }
                    });
                }
            }
        );
    }

    public static void set(List<UATag> tags) {
        // Clearing first makes the stored tags exactly the given list; an empty list leaves no
        // tags.
        PushTagsTable.get().clear();
        for (UATag tag : tags) {
            PushTagsTable.get().insert(tag);
        }
    }

    public static List<String> getTags() {
        return PushTagsTable.get().getRegisteredTags();
    }

    public static Locator.Callback locationCallback() {
        if (instance == null) {
            instance = new Locator.Callback() {
                    @Override
                    public void onLocated(Location location) {
                        Locator.resolveZip(location, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(final String zip) {
                                    // Keeps the registered state already stored, so a fix changes
                                    // only the zip and never flips registration.
                                    PushTagsTable.get().updateCurrentLocationTag(zip, isCurrentLocationRegistered());
                                    UA.updatePushSettings();
                                }
                            }
                        );
                    }
                }
            ;
        }
        return instance;
    }

    public static boolean isCurrentLocationRegistered() {
        return PushTagsTable.get().currentLocationTag().registered;
    }
}
