// Stands in for the ad SDK's exception (com.syrodex.sdk.RFMException): its message is the error code and the reason.
package com.syrodex.sdk;

public class RFMException extends Exception {
	public static final int NOT_CACHEABLE_REQUEST = 1;
	public static final String NOT_CACHEABLE_REQUEST_REASON = "The ad request is neither cacheable nor interstitial";

	public RFMException(int code, String reason) {
		super(code + ": " + reason);
	}
}
