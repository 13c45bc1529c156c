// Stands in for the ad SDK's MRAID renderer (com.syrodex.sdk.ui.mediator.MraidImplementation): a
// WebView showing the HTML creative the ad server returned for the handler; no MRAID bridge.
package com.syrodex.sdk.ui.mediator;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.syrodex.sdk.AdManager;
import com.syrodex.sdk.AdState;
import com.syrodex.sdk.RFMAdHandler;
import com.syrodex.util.RFMUtils;

public class MraidImplementation implements AdImplementation {
	private final Context context;
	private final RFMAdHandler handler;
	private WebView webView;

	public MraidImplementation(Context context, AdState.AdStateRO adState, RFMAdHandler handler, boolean interstitial, Bundle extras) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public View createAdView() {
		webView = new WebView(context);
		webView.setLayerType(RFMUtils.isHwAccelerationAllowed() ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
		return webView;
	}

	@Override
	public void load() {
		String creative = handler == null ? null : AdManager.getInstance().getCreative(handler);
		if (creative != null)
			webView.loadDataWithBaseURL(handler.getCurrentRequestServerUrl(), creative, "text/html", "UTF-8", null);
	}

	@Override
	public void show() {
		webView.requestFocus();
	}

	@Override
	public void destroy() {
		webView.destroy();
	}

	@Override
	public boolean allowBackPress() {
		return true;
	}
}
