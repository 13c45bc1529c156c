// Stands in for the ad SDK's context wrapper (com.syrodex.sdk.RFMContextWrapper): wraps the
// activity's base context and changes nothing.
package com.syrodex.sdk;

import android.content.Context;
import android.content.ContextWrapper;

public class RFMContextWrapper extends ContextWrapper {
	private RFMContextWrapper(Context base) {
		super(base);
	}

	public static Context wrap(Context base) {
		return new RFMContextWrapper(base);
	}
}
