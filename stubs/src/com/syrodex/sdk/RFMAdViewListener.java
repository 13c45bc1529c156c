// Stands in for the ad SDK's banner listener (com.syrodex.sdk.RFMAdViewListener).
package com.syrodex.sdk;

public interface RFMAdViewListener extends RFMAdListener {
}
