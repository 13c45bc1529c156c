// Stand-in for Google Play services location (com.google.android.gms.location.LocationServices):
// the fused provider hands on to Android's LocationManager, merging its GPS and network providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new Fused();

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static class Fused implements FusedLocationProviderApi {

        private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        /**
         * The newest fix any provider knows, or null.
         */
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client);
            Location best = null;
            // Only GPS and network are read, and the latest getTime wins whatever its accuracy, so
            // a network fix timed 5 s after a GPS fix is returned.
            for (String provider : PROVIDERS) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }

        @Override
        public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            android.location.LocationListener platformListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            removeLocationUpdates(client, listener);
            listeners.put(listener, platformListener);
            LocationManager manager = manager(client);
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    // Play services' priority and interval are ignored, and only the fastest
                    // interval is the minimum time; updates come on the main looper, not the
                    // caller's.
                    manager.requestLocationUpdates(provider, request.getFastestInterval(), 0, platformListener, Looper.getMainLooper());
                }
            }
        }

        @Override
        public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platformListener = listeners.remove(listener);
            if (platformListener != null) {
                manager(client).removeUpdates(platformListener);
            }
        }
    }
}
