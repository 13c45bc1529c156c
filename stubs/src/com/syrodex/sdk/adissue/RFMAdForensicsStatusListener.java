// Stands in for the ad SDK's ad issue report listener (com.syrodex.sdk.adissue.RFMAdForensicsStatusListener).
package com.syrodex.sdk.adissue;

public interface RFMAdForensicsStatusListener {
	void rfmAdForensicsReportStarted();

	void rfmAdForensicsReportCompleted(boolean done, String message);
}
