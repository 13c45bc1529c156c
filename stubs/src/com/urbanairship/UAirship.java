// Stand-in for the Urban Airship SDK (com.urbanairship.UAirship): takeOff keeps the options and
// makes the push manager and inbox; ready callbacks run on the main thread once it has taken off.
package com.urbanairship;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.urbanairship.push.PushManager;
import com.urbanairship.richpush.RichPushInbox;

import java.util.ArrayList;
import java.util.List;

public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static final Object LOCK = new Object();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<OnReadyCallback> pending = new ArrayList<>();
    private static UAirship sharedAirship;

    private final Application application;
    private final AirshipConfigOptions options;
    private final PushManager pushManager = new PushManager();
    private final RichPushInbox inbox = new RichPushInbox();

    private UAirship(Application application, AirshipConfigOptions options) {
        this.application = application;
        this.options = options;
    }

    /**
     * Each take-off (one per application start) replaces the previous instance.
     */
    public static void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback readyCallback) {
        final UAirship airship = new UAirship(application, options);
        final List<OnReadyCallback> callbacks = new ArrayList<>();
        if (readyCallback != null) {
            callbacks.add(readyCallback);
        }
        synchronized (LOCK) {
            sharedAirship = airship;
            callbacks.addAll(pending);
            pending.clear();
        }
        for (OnReadyCallback callback : callbacks) {
            post(airship, callback);
        }
    }

    /**
     * Runs the callback on the main thread once take-off has happened.
     */
    public static void shared(OnReadyCallback callback) {
        UAirship airship;
        synchronized (LOCK) {
            airship = sharedAirship;
            if (airship == null) {
                pending.add(callback);
                return;
            }
        }
        post(airship, callback);
    }

    private static void post(final UAirship airship, final OnReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAirshipReady(airship);
            }
        });
    }

    /**
     * The instance once take-off has happened (the application's onCreate takes off).
     */
    public static UAirship shared() {
        return sharedOrNull();
    }

    static UAirship sharedOrNull() {
        synchronized (LOCK) {
            return sharedAirship;
        }
    }

    public Application getApplication() {
        return application;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return options;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public RichPushInbox getInbox() {
        return inbox;
    }
}
