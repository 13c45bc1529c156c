// Stands in for the ad SDK's ad request (com.syrodex.sdk.RFMAdRequest): the ad's size, whether it
// is an interstitial and whether it may be cached; getMetaData gives them as the query of the
// request sent to the ad server.
package com.syrodex.sdk;

public class RFMAdRequest {
	private final float width;
	private final float height;
	private final boolean interstitial;
	private boolean cacheable;

	public RFMAdRequest(float width, float height, boolean interstitial) {
		this.width = width;
		this.height = height;
		this.interstitial = interstitial;
	}

	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

	public boolean isCacheable() {
		return cacheable;
	}

	public boolean isAdInterstitial() {
		return interstitial;
	}

	public float getRFMAdWidth() {
		return width;
	}

	public float getRFMAdHeight() {
		return height;
	}

	public String getMetaData() {
		return "width=" + (int) width + "&height=" + (int) height + "&interstitial=" + interstitial + "&cacheable=" + cacheable;
	}
}
