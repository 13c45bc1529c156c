// Stand-in for the WSI map SDK's WSIMapViewDelegate: the events a WSIMapView reports.
package com.wsi.android.framework.map;

import android.view.View;

import com.wsi.android.framework.map.overlay.geodata.GeoDataType;

public interface WSIMapViewDelegate {
    void onActiveRasterLayerTilesFrameChanged(int frameIndex, int totalFrameCount, long frameTimestamp);

    void onActiveRasterLayerTilesUpdateFailed();

    void onActiveRasterLayerDataDisplayModeChanged(WSIMapRasterLayerDataDisplayMode rasterLayerDataDisplayMode);

    void onActiveRasterLayerTimeDisplayModeChanged(WSIMapRasterLayerTimeDisplayMode rasterTimeDisplayMode);

    void onGeoOverlayUpdated(WSIMapGeoOverlay geoOverlay);

    void onGeoOverlayUpdateFailed(WSIMapGeoOverlay geoOverlay);

    boolean onShowGeoCalloutView(View view, GeoDataType geoDataType);

    void onDismissGeoCalloutView();
}
