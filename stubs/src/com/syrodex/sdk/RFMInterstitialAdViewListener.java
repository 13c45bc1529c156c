// Stands in for the ad SDK's interstitial listener (com.syrodex.sdk.RFMInterstitialAdViewListener).
package com.syrodex.sdk;

public interface RFMInterstitialAdViewListener extends RFMAdListener {
}
