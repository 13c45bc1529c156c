/*
 * Sends an impression-tracking request for one URL at most once, when a visibility tracker reports
 * the ad as visible. create returns null without a tracker; otherwise it builds the handler and
 * registers its VisibilityTimer with that tracker. The timer adds up visible time from the
 * tracker's callbacks and calls fireImpression. There, the fired flag, checked and set under the
 * instance lock, lets only the first call submit a FetchURLTask to the shared executor.
 */
package com.syrodex.sdk;

import com.syrodex.util.FetchURLTask;
import com.syrodex.util.RFMExecutorService;
import com.syrodex.util.RFMLog;

public class ImpressionHandler {
	private boolean fired = false;
	private String url;
	
	private VisibilityTimer visibilityListener;
	
	private ImpressionHandler(String url) {
		this.url = url;
		this.visibilityListener = new VisibilityTimer();
	}

	static ImpressionHandler create(String url, VisibilityTracker visibilityTracker) {
		ImpressionHandler impressionHandler = null;
		
		if (visibilityTracker != null) {
			impressionHandler = new ImpressionHandler(url);
			visibilityTracker.addVisibilityListener(impressionHandler.visibilityListener);
		}
		
		return impressionHandler;
	}
	
	private synchronized void fireImpression() {
		if (!fired) {
			if (RFMLog.canLogDebug()) {
				RFMLog.d("ImpressionHandler", "adTracking", "Fire impression tracker, " + this.url);
			}
			
			FetchURLTask task = new FetchURLTask(this.url, null, null);
			try {
				RFMExecutorService.instance().getExecutorService().submit(task);
			} catch (Exception e) {
				RFMLog.e("ImpressionHandler", "adTracking", "Failed to firing impression tracker, " + e.getMessage() + e.getCause());
			}
			
			this.fired = true;
		}
	}
	
	class VisibilityTimer implements VisibilityTracker.VisibilityListener {

		long visibleMillis = 0L;
		
		@Override
		public void onVisibilityChanged(boolean isVisibleForMinTime) {
			if (isVisibleForMinTime) {
				this.visibleMillis += 150L;
			} else {
				this.visibleMillis = 0L;
			}
			
			// Each visible callback adds 150 against a threshold of 100, so the first true
			// callback already fires; a false callback resets the total to 0.
			if (this.visibleMillis >= 100L)
				fireImpression(); 
		}
		
	}
}
