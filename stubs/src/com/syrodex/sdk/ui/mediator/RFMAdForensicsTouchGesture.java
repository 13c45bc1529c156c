// Stands in for the ad SDK's touch gesture that opens an ad issue report
// (com.syrodex.sdk.ui.mediator.RFMAdForensicsTouchGesture); only held by the handler here.
package com.syrodex.sdk.ui.mediator;

public class RFMAdForensicsTouchGesture {
}
