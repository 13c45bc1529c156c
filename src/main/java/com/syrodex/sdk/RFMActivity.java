/*
 * Shows a full-screen ad chosen by the launching intent. onCreate reads the mediation type (MRAID
 * when absent) and the ad key, and fetches the matching read-only ad state from AdManager. It puts
 * a centered FrameLayout inside a RelativeLayout content view, and createAdView then picks an
 * AdImplementation whose view goes into that container. loadAndShow then loads and shows it. The
 * implementation also decides whether the back key may close the activity, and onDestroy detaches
 * its view and destroys it.
 */
package com.syrodex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syrodex.sdk.ui.mediator.AdImplementation;
import com.syrodex.sdk.ui.mediator.MraidImplementation;
import com.syrodex.sdk.ui.mediator.VastImplementation;
import com.syrodex.sdk.vast.views.RFMNativeMediaView;
import com.syrodex.util.RFMLog;

/**
 * Generic Activity which can be used to launch Interstitial ad or MRAID
 * activity.
 */
public class RFMActivity extends Activity {

	public static final String INTENT_KEY_ADKEY = "adkey";
	public static final String INTENT_KEY_MEDIATION_TYPE = "creativeType";

	private final String logTag = "RFMActivity";
	private int adKey;
	private AdState.AdStateRO adState;
	private String mediationType;
	private FrameLayout adContainer;
	private int layoutId = 100;

	private AdImplementation adImplementation;
	private View adView;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(RFMContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = this.getIntent();
		mediationType = i.getStringExtra(INTENT_KEY_MEDIATION_TYPE);
		if (mediationType == null)
			mediationType = "MRAID"; // default.
		// Is -1 when the extra is missing, and that value is still passed to getAdState.
		adKey = i.getIntExtra(INTENT_KEY_ADKEY, -1);
		adState = AdManager.getInstance().getAdState(adKey);
		// Only native ads may go on without state. finish() does not leave onCreate, so the code
		// below still builds the layout and the implementation.
		if (adState == null && !mediationType.equalsIgnoreCase("native")) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v(logTag, "adRequestStatus", "AdState not available available ");
			}
			finish();

		}

		// Content view
		RelativeLayout layout = new RelativeLayout(this);
		layout.setId(layoutId);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		adContainer = new FrameLayout(this);
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		adContainer.setLayoutParams(fp);
		layout.addView(adContainer);
		setContentView(layout, layoutParams);

		adView = createAdView();
		if (adView != null) {
			adView.setVisibility(View.VISIBLE);
			adContainer.addView(adView);
		}

		loadAndShow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The view is removed from the container before the implementation is destroyed; an
		// exception from destroy is swallowed and its stack trace printed only when verbose
		// logging is on.
		if (adContainer != null && adView != null) {
			adContainer.removeView(adView);
		}
		try {
			if (adImplementation != null)
				adImplementation.destroy();
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Matching ignores case: "Vast2" picks VAST and "mraid" picks MRAID. Any other type leaves
	 * adImplementation null and returns a null view, which loadAndShow turns into finish().
	 */
	private View createAdView() {
		View view = null;
		if (mediationType.equalsIgnoreCase("vast2")) {
			adImplementation = new VastImplementation(this, adState, getIntent().getExtras());
			view = adImplementation.createAdView();
		} else if (mediationType.equalsIgnoreCase("MRAID")) { // MRAID
			// Only the MRAID implementation gets the handler that AdManager holds under adKey.
			adImplementation = new MraidImplementation(this, adState, AdManager.getInstance().getHandler(adKey), true, getIntent().getExtras());
			view = adImplementation.createAdView();
		} else if (mediationType.equalsIgnoreCase("native")) {
			adImplementation = new RFMNativeMediaView(this, null, getIntent().getExtras());
			view = adImplementation.createAdView();
		}

		return view;
	}

	/**
	 * show is called right after load on the same implementation, with no wait between them.
	 */
	private void loadAndShow() {
		if (adImplementation != null) {
			adImplementation.load();
			adImplementation.show();
		} else {
			if (RFMLog.canLogDebug()) {
				RFMLog.d(logTag, "adRequest", "Failed to show interstitial, missing ad implementation for mediation type " + mediationType);
			}
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity stays open while the
		// implementation forbids back presses.
		if (keyCode == KeyEvent.KEYCODE_BACK && !adImplementation.allowBackPress()) {
			// the ad implementation blocks the back key
			RFMLog.d(logTag, "RFMActivity", "Cancel Back press");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
