// Stands in for the ad SDK's interstitial ad (com.syrodex.sdk.RFMInterstitialAd); only its
// completion listener type is used here.
package com.syrodex.sdk;

public class RFMInterstitialAd {
	public interface OnCompleteListener {
	}
}
