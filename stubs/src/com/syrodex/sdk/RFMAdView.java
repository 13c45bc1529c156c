// Stands in for the ad SDK's banner view (com.syrodex.sdk.RFMAdView): a plain container.
package com.syrodex.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class RFMAdView extends FrameLayout {
	public RFMAdView(Context context) {
		super(context);
	}
}
