// Stands in for the ad SDK's visibility tracker (com.syrodex.sdk.VisibilityTracker): checks on the
// main thread every 100 ms whether the ad view is shown on screen; once it has stayed shown for the
// minimum time the listeners hear true, and when it stops being shown they hear false.
package com.syrodex.sdk;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VisibilityTracker {
	private static final long CHECK_INTERVAL_MILLIS = 100L;

	public interface VisibilityListener {
		void onVisibilityChanged(boolean isVisibleForMinTime);
	}

	private final View view;
	private final long minVisibleMillis;
	private final List<VisibilityListener> listeners = new CopyOnWriteArrayList<>();
	private long visibleSince = -1L;
	private boolean reported = false;

	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			boolean visible = view.isShown() && view.getGlobalVisibleRect(new Rect());
			long now = SystemClock.uptimeMillis();
			if (visible) {
				if (visibleSince < 0)
					visibleSince = now;
				if (!reported && now - visibleSince >= minVisibleMillis) {
					reported = true;
					notifyListeners(true);
				}
			} else {
				if (reported)
					notifyListeners(false);
				visibleSince = -1L;
				reported = false;
			}
			// While the view is detached, View.postDelayed holds the check until it is attached again.
			view.postDelayed(this, CHECK_INTERVAL_MILLIS);
		}
	};

	public VisibilityTracker(View view, long minVisibleMillis) {
		this.view = view;
		this.minVisibleMillis = minVisibleMillis;
		view.post(check);
	}

	void addVisibilityListener(VisibilityListener listener) {
		listeners.add(listener);
	}

	private void notifyListeners(boolean isVisibleForMinTime) {
		for (VisibilityListener listener : listeners)
			listener.onVisibilityChanged(isVisibleForMinTime);
	}
}
