// Stands in for the ad SDK's base ad listener (com.syrodex.sdk.RFMAdListener); no callback of it
// is called by the code here.
package com.syrodex.sdk;

public interface RFMAdListener {
}
