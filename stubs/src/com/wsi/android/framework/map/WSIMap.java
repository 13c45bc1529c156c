// Stand-in for the WSI map SDK's map (what WSIMapView.getWSIMap returns): holds the camera, the
// raster layers, the active one and its display modes; mode changes go to the view's delegate
// and restart the frames.
package com.wsi.android.framework.map;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

import java.util.Arrays;
import java.util.List;

public class WSIMap {
    private final WSIMapView view;
    final GoogleMap googleMap = new GoogleMap();
    private final List<WSIMapRasterLayer> rasterLayers = Arrays.asList(
            new WSIMapRasterLayer("Satellite"), new WSIMapRasterLayer("Radar"), new WSIMapRasterLayer("Temperature"));
    private CameraUpdate camera;
    WSIMapRasterLayer activeRasterLayer;
    WSIMapRasterLayerDataDisplayMode dataDisplayMode = WSIMapRasterLayerDataDisplayMode.STATIC;
    WSIMapRasterLayerTimeDisplayMode timeDisplayMode = WSIMapRasterLayerTimeDisplayMode.PAST;

    WSIMap(WSIMapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public List<WSIMapRasterLayer> getAvailableRasterLayers() {
        return rasterLayers;
    }

    public void setActiveRasterLayer(WSIMapRasterLayer layer) {
        activeRasterLayer = layer;
        view.restartFrames();
    }

    public void setActiveRasterLayerDataDisplayMode(WSIMapRasterLayerDataDisplayMode mode) {
        dataDisplayMode = mode;
        if (view.delegate != null) view.delegate.onActiveRasterLayerDataDisplayModeChanged(mode);
        view.restartFrames();
    }

    public void setActiveRasterLayerTimeDisplayMode(WSIMapRasterLayerTimeDisplayMode mode) {
        timeDisplayMode = mode;
        if (view.delegate != null) view.delegate.onActiveRasterLayerTimeDisplayModeChanged(mode);
        view.restartFrames();
    }
}
