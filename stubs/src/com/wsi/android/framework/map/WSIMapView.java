// Stand-in for the WSI map SDK's WSIMapView: an empty view (no tiles drawn) that owns a WSIMap,
// hands its GoogleMap to the ready callback on the main looper after onCreate, and while resumed
// reports the active raster layer's frames to the delegate: the frame nearest now when STATIC,
// every frame in turn (FRAME_INTERVAL_MS apart) when LOOPING.
package com.wsi.android.framework.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.OnMapReadyCallback;

public class WSIMapView extends FrameLayout {
    static final long FRAME_INTERVAL_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String memberId;
    private String mapId;
    WSIMapViewDelegate delegate;
    private OnMapReadyCallback readyCallback;
    private WSIMap map;
    private boolean ready;
    private boolean resumed;
    private long[] frames;
    private int frameIndex;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            frameIndex = (frameIndex + 1) % frames.length;
            reportFrame();
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public WSIMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMemberIdAndMapId(String memberId, String mapId) {
        this.memberId = memberId;
        this.mapId = mapId;
    }

    public void setDelegate(WSIMapViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnMapReadyCallback(OnMapReadyCallback callback) {
        readyCallback = callback;
        if (ready) postReady();
    }

    /**
     * This stub never throws GooglePlayServicesNotAvailableException and needs no Google Play
     * services, unlike the WSI view, which builds a Google map that can fail without them.
     */
    public void onCreate(Bundle savedInstanceState) throws GooglePlayServicesNotAvailableException {
        map = new WSIMap(this);
        postReady();
    }

    private void postReady() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (map == null) return;
                ready = true;
                if (readyCallback != null) readyCallback.onMapReady(map.googleMap);
            }
        });
    }

    public WSIMap getWSIMap() {
        return map;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * These lifecycle methods are empty here, so nothing is saved or restored; the WSI view passes
     * them on to its Google map view.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
        restartFrames();
    }

    public void onPause() {
        resumed = false;
        handler.removeCallbacks(nextFrame);
    }

    public void onStop() {
    }

    public void onDestroy() {
        onPause();
        handler.removeCallbacksAndMessages(null);
        map = null;
        ready = false;
    }

    public void onLowMemory() {
    }

    void restartFrames() {
        handler.removeCallbacks(nextFrame);
        if (!resumed || map == null || map.activeRasterLayer == null) return;
        frames = map.activeRasterLayer.frameTimestamps(map.timeDisplayMode, System.currentTimeMillis());
        if (map.dataDisplayMode == WSIMapRasterLayerDataDisplayMode.LOOPING) {
            frameIndex = 0;
            reportFrame();
            handler.postDelayed(nextFrame, FRAME_INTERVAL_MS);
        } else {
            frameIndex = map.timeDisplayMode == WSIMapRasterLayerTimeDisplayMode.FUTURE ? 0 : frames.length - 1;
            reportFrame();
        }
    }

    private void reportFrame() {
        if (delegate != null) delegate.onActiveRasterLayerTilesFrameChanged(frameIndex, frames.length, frames[frameIndex]);
    }
}
