// Stand-in for the WSI map SDK's raster data display mode: one frame (STATIC) or all frames in turn (LOOPING).
package com.wsi.android.framework.map;

public enum WSIMapRasterLayerDataDisplayMode {
    STATIC,
    LOOPING
}
