// Stands in for the ad SDK's ad renderer interface (com.syrodex.sdk.ui.mediator.AdImplementation):
// what RFMActivity asks of the renderer of one creative type.
package com.syrodex.sdk.ui.mediator;

import android.view.View;

public interface AdImplementation {
	View createAdView();

	void load();

	void show();

	void destroy();

	boolean allowBackPress();
}
