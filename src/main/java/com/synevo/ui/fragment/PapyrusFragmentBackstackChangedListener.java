package com.synevo.ui.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import java.lang.ref.WeakReference;

/**
 * Listens to events from backstack. It cares only about valid events ie from same activity.
 */

public abstract class PapyrusFragmentBackstackChangedListener implements FragmentManager
        .OnBackStackChangedListener {
    /**
     * A weak reference so the listener never keeps its activity alive.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public PapyrusFragmentBackstackChangedListener(Activity relevantActivity) {
        this.activityRef = new WeakReference<Activity>(relevantActivity);
    }

    /**
     * False once the activity has been collected, or for any other activity.
     */
    public boolean isEventValid(Activity activity) {
        Activity relevantActivity = activityRef.get();
        return relevantActivity != null && relevantActivity.equals(activity);
    }
}
