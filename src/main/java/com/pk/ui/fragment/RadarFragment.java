/*
 * Shows a radar map centred on coordinates passed in the arguments, with switches for looping and
 * future frames. onViewCreated binds the views, sets up the map view and wires the switches. The
 * ready callback then sets the map type, moves the camera and picks a raster layer. mMapView
 * doubles as the readiness flag: it is nulled when Play Services are missing or the view is
 * destroyed, and every lifecycle forward and switch listener checks it. The delegate callbacks
 * show each frame's time and ignore the other map events.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.synevo.ui.fragment.PapyrusFragment;
import com.pk.R;
import com.pk.util.Analytics;
import com.wsi.android.framework.map.WSIMapGeoOverlay;
import com.wsi.android.framework.map.WSIMapRasterLayer;
import com.wsi.android.framework.map.WSIMapRasterLayerDataDisplayMode;
import com.wsi.android.framework.map.WSIMapRasterLayerTimeDisplayMode;
import com.wsi.android.framework.map.WSIMapView;
import com.wsi.android.framework.map.WSIMapViewDelegate;
import com.wsi.android.framework.map.overlay.geodata.GeoDataType;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RadarFragment extends PapyrusFragment implements WSIMapViewDelegate, OnMapReadyCallback {
    /**
     * Argument keys for the map centre, read in initWSIMap; a missing key reads as 0.0.
     */
    public static final String KEY_LAT = "LATITUDE";
    public static final String KEY_LON = "LONGITUDE";
    /**
     * Zoom level for the first camera move.
     */
    private static final float DEFAULT_ZOOM = 8;

    @BindView(R.id.map_view)
    WSIMapView mMapView;

    @BindView(R.id.switch_loop)
    Switch mLoopSwitch;

    @BindView(R.id.switch_future)
    Switch mFutureSwitch;

    @BindView(R.id.label_timestamp)
    TextView timeLabel;

    public static RadarFragment newInstance(Bundle extras) {
        RadarFragment fragment = new RadarFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_radar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initWSIMapView(savedInstanceState, view);

        mLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the map view is absent the switch is flipped back. CompoundButton does not
                // call a listener again while it is already notifying it, so this does not
                // recurse.
                if (mapReady()) {
                    if (isChecked) {
                        mFutureSwitch.setEnabled(true);
                        mMapView.getWSIMap().setActiveRasterLayerDataDisplayMode(WSIMapRasterLayerDataDisplayMode.LOOPING);
                    } else {
                        // If the future switch was checked, unchecking it fires its own listener,
                        // which sets past mode and records that state before the switch is
                        // disabled.
                        mFutureSwitch.setChecked(false);
                        mFutureSwitch.setEnabled(false);
                        mMapView.getWSIMap().setActiveRasterLayerDataDisplayMode(WSIMapRasterLayerDataDisplayMode.STATIC);
                    }
                    Analytics.trackRadarLoopState(isChecked ? "On" : "Off");
                } else
                    mLoopSwitch.setChecked(!isChecked);
            }
        });

        mFutureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mapReady()) {
                    if (isChecked) mMapView.getWSIMap().setActiveRasterLayerTimeDisplayMode(WSIMapRasterLayerTimeDisplayMode.FUTURE);
                    else mMapView.getWSIMap().setActiveRasterLayerTimeDisplayMode(WSIMapRasterLayerTimeDisplayMode.PAST);
                    Analytics.trackRadarFutureState(isChecked ? "On" : "Off");
                } else
                    mFutureSwitch.setChecked(!isChecked);
            }
        });
        Analytics.trackRadarView();
    }

    /**
     * Ready here means the map view exists, not that the map itself has finished loading.
     */
    private boolean mapReady() {
        return mMapView != null;
    }

    private void initWSIMapView(Bundle savedInstanceState, View content) {
        mMapView = content.findViewById(R.id.map_view);
        mMapView.setMemberIdAndMapId("1322","0034");
        mMapView.setDelegate(this);

        try {
            mMapView.setOnMapReadyCallback(this);
            mMapView.onCreate(savedInstanceState);
        }
        catch (GooglePlayServicesNotAvailableException e) {
            mMapView = null;
        }
    }

    private void initWSIMap() {
        // Future frames are only selectable while looping is on, which matches the loop listener.
        mFutureSwitch.setEnabled(mLoopSwitch.isChecked());
        Bundle b = getArguments();
        if (b == null) {
            // Without arguments there is no centre to show, so the hosting activity is closed.
            getActivity().finish();
        } else {
            double lat = b.getDouble(KEY_LAT);
            double lon = b.getDouble(KEY_LON);
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), DEFAULT_ZOOM);
            mMapView.getWSIMap().moveCamera(cu);
            // Replaces this fragment as the ready callback; the new callback selects the raster
            // layer at index 1 of the available list.
            mMapView.setOnMapReadyCallback(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMapView.getWSIMap().setActiveRasterLayer((WSIMapRasterLayer) mMapView.getWSIMap().getAvailableRasterLayers().get(1));
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state is saved only while the map view exists.
        if (mMapView != null)
            mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMapView != null) {
            mMapView.onStart();
            if(mMapView.isReady()){
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null)
            mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapView != null)
            mMapView.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The delegate is cleared before the view is destroyed so frame callbacks stop reaching
        // this fragment; the field is then nulled so later lifecycle calls skip it.
        if (mMapView != null) {
            mMapView.setDelegate(null);
            mMapView.onDestroy();
        }
        mMapView = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null)
            mMapView.onLowMemory();
    }

    // OnMapReadyCallback
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A null map is ignored, which leaves the camera and layer unset.
        if (googleMap != null) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            initWSIMap();
        }
    }

    // WSIMapViewDelegate
    @Override
    public void onActiveRasterLayerTilesFrameChanged(int frameIndex, int totalFrameCount, long frameTimestamp) {
        // Formats the frame's epoch milliseconds as 12-hour time with an AM or PM marker and a
        // zone name, using the default locale and time zone. For example, a 14:05 frame shows as
        // 02:05 PM followed by the zone. The label is then revealed.
        timeLabel.setText(new SimpleDateFormat("hh:mm aa zz").format(new Date(frameTimestamp)));
        timeLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActiveRasterLayerTilesUpdateFailed() {}

    @Override
    public void onActiveRasterLayerDataDisplayModeChanged(WSIMapRasterLayerDataDisplayMode rasterLayerDataDisplayMode) {}

    @Override
    public void onActiveRasterLayerTimeDisplayModeChanged(WSIMapRasterLayerTimeDisplayMode rasterTimeDisplayMode) {}

    @Override
    public void onGeoOverlayUpdated(WSIMapGeoOverlay geoOverlay) {}

    @Override
    public void onGeoOverlayUpdateFailed(WSIMapGeoOverlay geoOverlay) {}

    @Override
    public boolean onShowGeoCalloutView(View calloutView, GeoDataType geoDataType) {
        return false;
    }

    @Override
    public void onDismissGeoCalloutView() {}
}
