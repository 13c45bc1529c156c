// Stand-in for Google Play services analytics (com.google.android.gms.analytics.GoogleAnalytics):
// hands out trackers that keep and log their hits on the device instead of sending them.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Tracker> trackers = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /**
     * Every tracker made so far, in order.
     */
    public synchronized List<Tracker> getTrackers() {
        return new ArrayList<>(trackers);
    }
}
