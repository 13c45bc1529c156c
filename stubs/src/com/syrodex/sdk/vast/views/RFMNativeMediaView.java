// Stands in for the ad SDK's native video view (com.syrodex.sdk.vast.views.RFMNativeMediaView):
// the player is not rebuilt; the view is an empty container that lets the back key close it.
package com.syrodex.sdk.vast.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.syrodex.sdk.ui.mediator.AdImplementation;

public class RFMNativeMediaView extends FrameLayout implements AdImplementation {

	public RFMNativeMediaView(Context context, AttributeSet attrs, Bundle extras) {
		super(context, attrs);
	}

	@Override
	public View createAdView() {
		return this;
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
