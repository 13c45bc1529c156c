// Stand-in for the WSI map SDK's raster time display mode: observed (PAST) or forecast (FUTURE) frames.
package com.wsi.android.framework.map;

public enum WSIMapRasterLayerTimeDisplayMode {
    PAST,
    FUTURE
}
