// Stands in for the ad SDK's VAST video renderer (com.syrodex.sdk.ui.mediator.VastImplementation):
// the player is not rebuilt; it shows an empty view and lets the back key close it.
package com.syrodex.sdk.ui.mediator;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.syrodex.sdk.AdState;

public class VastImplementation implements AdImplementation {
	private final Context context;

	public VastImplementation(Context context, AdState.AdStateRO adState, Bundle extras) {
		this.context = context;
	}

	@Override
	public View createAdView() {
		return new FrameLayout(context);
	}

	@Override
	public void load() {
	}

	@Override
	public void show() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public boolean allowBackPress() {
		return true;
	}
}
