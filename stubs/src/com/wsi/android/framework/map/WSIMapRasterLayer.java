// Stand-in for the WSI map SDK's raster layer: a named layer whose tile frames are spaced
// FRAME_STEP_MS apart, observed ones up to now and forecast ones after it. No tiles are fetched.
package com.wsi.android.framework.map;

public class WSIMapRasterLayer {
    static final long FRAME_STEP_MS = 10 * 60 * 1000;
    static final int FRAME_COUNT = 6;

    private final String name;

    WSIMapRasterLayer(String name) {
        this.name = name;
    }

    /**
     * Frame timestamps in order, on a 10-minute grid: the last FRAME_COUNT observed frames ending
     * at or before now, or the next FRAME_COUNT forecast frames after now.
     */
    long[] frameTimestamps(WSIMapRasterLayerTimeDisplayMode mode, long now) {
        long latest = now - now % FRAME_STEP_MS;
        long[] frames = new long[FRAME_COUNT];
        for (int i = 0; i < FRAME_COUNT; i++) {
            frames[i] = mode == WSIMapRasterLayerTimeDisplayMode.FUTURE
                    ? latest + (i + 1) * FRAME_STEP_MS
                    : latest - (FRAME_COUNT - 1 - i) * FRAME_STEP_MS;
        }
        return frames;
    }
}
