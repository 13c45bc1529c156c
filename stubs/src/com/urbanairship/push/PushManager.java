// Stand-in for the Urban Airship SDK (com.urbanairship.push.PushManager): keeps the device's
// notification opt-in and its tags (what the SDK would register with the push service) and logs
// each change.
package com.urbanairship.push;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    private static final String TAG = "UAirship";

    private boolean userNotificationsEnabled;
    private final Set<String> tags = new HashSet<>();

    public synchronized void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
        Log.i(TAG, "User notifications enabled: " + enabled);
    }

    public synchronized boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public synchronized void setTags(Set<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        Log.i(TAG, "Tags: " + this.tags);
    }

    public synchronized Set<String> getTags() {
        return new HashSet<>(tags);
    }
}
