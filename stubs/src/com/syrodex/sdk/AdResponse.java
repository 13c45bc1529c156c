// Stands in for the ad SDK's parsed ad server response (com.syrodex.sdk.AdResponse); nothing
// here builds one, the type is only handed on to the ad issue report.
package com.syrodex.sdk;

public class AdResponse {
}
