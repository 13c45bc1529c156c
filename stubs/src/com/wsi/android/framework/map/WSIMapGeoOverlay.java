// Stand-in for the WSI map SDK's geo overlay (a type in the delegate's callbacks; this map has none).
package com.wsi.android.framework.map;

public class WSIMapGeoOverlay {
}
