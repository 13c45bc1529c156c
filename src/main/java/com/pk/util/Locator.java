/*
 * A lazily created singleton that wraps a Google Play services client for location and starts
 * connecting as soon as it is built. Callers either register a Callback for fused location updates
 * or ask once through getLocation. Registered callbacks are held by weak references, so a
 * collected callback drops out on the next delivered fix. The one-shot getLocation polls every 500
 * ms while the client is still connecting. resolveZip turns a Location into a postal code on a
 * background thread and reports the result on the UI thread.
 */
package com.pk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.synevo.util.PapyrusExecutor;
import com.pk.App;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class Locator implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Not synchronized. The first call also builds the client and starts connecting.
     */
    public static Locator get() {
        return locator == null ? locator = new Locator() : locator;
    }

    public static boolean isLocationEnabled(Context context) {
        // Starts as OFF, so if the setting is missing on KitKat and later, the method reports
        // location as disabled.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Before KitKat there is no location mode, so a non-empty allowed-providers list is
            // taken to mean location is on.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public interface Callback {
        public void onLocated(Location location);
    }

    private static Locator locator;
    private boolean mIsConnected = false;
    private boolean mIsConnecting = false;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest locationRequest;
    private LocationListener locationListener;
    /**
     * Weak references keep a registered callback's owner from being held alive by this singleton.
     */
    private List<WeakReference<Callback>> locationCallbacks = new ArrayList<>();
    /**
     * Set only while an update request to the fused provider is believed to be active. It keeps
     * requestLocationUpdates and onConnected from issuing a second request.
     */
    private boolean listeningForLocation;

    private Locator() {
        mGoogleApiClient = new GoogleApiClient.Builder(App.get())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        mGoogleApiClient.connect();
        mIsConnecting = true;
    }

    @Override
    public void onConnected(Bundle bundle) {
        mIsConnected = true;
        mIsConnecting = false;
        // Updates asked for while the client was still connecting start now.
        if (!listeningForLocation && !locationCallbacks.isEmpty()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, getLocationRequest(), getLocationListener());
            listeningForLocation = true;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        mIsConnected = false;
        mIsConnecting = false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        mIsConnected = false;
        mIsConnecting = false;
    }

    private LocationRequest getLocationRequest() {
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            // 1000 * 60 = 60000 ms, so updates are asked for once a minute, and no faster than
            // that.
            locationRequest.setInterval(1000 * 60);
            locationRequest.setFastestInterval(1000 * 60);
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }

        return locationRequest;
    }

    /**
     * A single listener instance is reused so that removeLocationUpdates is handed the same object
     * that was registered.
     */
    private LocationListener getLocationListener() {
        if (locationListener == null) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Builds a fresh list of the references that are still live, then swaps it in.
                    // This is how collected callbacks are pruned.
                    List<WeakReference<Callback>> newCallbacks = new ArrayList<>();

                    for (WeakReference<Callback> callbackRef : locationCallbacks) {
                        Callback callback = callbackRef.get();

                        if (callback != null) {
                            newCallbacks.add(callbackRef);
                            callback.onLocated(location);
                        }
                    }
                    locationCallbacks = newCallbacks;
                }
            };
        }

        return locationListener;
    }

    public synchronized void requestLocationUpdates(Callback callback) {
        // Nothing is registered unless both the coarse and the fine permission are granted.
        if ((ActivityCompat.checkSelfPermission(App.get(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(App.get(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {
            locationCallbacks.add(new WeakReference<>(callback));

            // Only the first registration starts updates; later callers just join the list.
            if (!listeningForLocation) {
                listeningForLocation = true;

                try {
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, getLocationRequest(), getLocationListener());
                } catch (Exception ex) {
                    // Not started (e.g. the client is still connecting): onConnected starts it.
                    listeningForLocation = false;
                }
            }
        }
    }

    public void stopLocationUpdates(Callback completeCallback) {
        WeakReference<Callback> toRemove = null;

        // Only the first live reference whose callback equals the argument is removed.
        for (WeakReference<Callback> callbackRef : locationCallbacks) {
            Callback callback = callbackRef.get();

            if (callback != null && callback.equals(completeCallback)) {
                toRemove = callbackRef;
                break;
            }
        }

        if (toRemove != null) {
            locationCallbacks.remove(toRemove);

            // Updates stop only when the list becomes empty. If removal throws,
            // listeningForLocation stays true.
            if (locationCallbacks.isEmpty()) {
                try {
                    LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, getLocationListener());
                    listeningForLocation = false;
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Synchronous last known fix. It returns null when the client is not connected, when a
     * permission is missing, or when any exception occurs. getLastLocation itself can also return
     * null.
     */
    public Location getLocation() {
        try {
            if (mGoogleApiClient.isConnected()
                    && (ActivityCompat.checkSelfPermission(App.get().getBaseContext(),
                             Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(App.get().getBaseContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED)) {
                return LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }
        } catch (Exception ex) {
            return null;
        }

        return null;
    }

    public void getLocation(Callback callback) {
        // Moves the work off the calling thread and starts the connection check with a counter of
        // 0.
        PapyrusExecutor.background(new Runnable() {
            @Override
            public void run() {
                getLocation(callback, 0);
            }
        });
    }

    /**
     * When connected, the result is delivered on the UI thread. While connecting, the call is
     * retried after 500 ms. Otherwise null is delivered directly on whatever thread is running
     * this. retryCounter is forwarded unchanged on each retry.
     */
    public void getLocation(final Callback callback, final int retryCounter) {
        if (mGoogleApiClient.isConnected()) {
            PapyrusExecutor.ui(new Runnable() {
                @Override
                public void run() {
                    callback.onLocated(getLocation());
                }
            });
        }
        else if (mGoogleApiClient.isConnecting()) {
            retryGetLocation(callback,retryCounter);
        }
        else {
            callback.onLocated(null);
        }
    }

    private void retryGetLocation(final Callback callback, final int retryCounter) {
        // Each retry gets its own Timer, which its task cancels so the timer's thread ends after
        // the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                getLocation(callback, retryCounter);
            }
        }, 500);
    }

    public static void resolveZip(final Location location, final ValueCallback<String> callback) {
        PapyrusExecutor.background(new Runnable() {
            @Override
            public void run() {
                // With a null location, the callback is never invoked.
                if(location != null) {
                    String zipCode = null;
                    try {
                        Geocoder geoCoder = new Geocoder(App.get(), Locale.getDefault());
                        // Asks for at most one address. An empty list makes get(0) throw, which
                        // lands in the catch block and reports null.
                        final List<Address> list = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        zipCode = list.get(0).getPostalCode();

                        final String finalZip = zipCode;
                        PapyrusExecutor.ui(new Runnable() {
                            @Override
                            public void run() {
                                callback.onReceiveValue(finalZip);
                            }
                        });

                    } catch (Exception e) {
                        // Any failure, including geocoder I/O errors, is reported to the callback
                        // as null on the UI thread.
                        Timber.e("Cannot Resolve Zip, Location Not found");
                        PapyrusExecutor.ui(new Runnable() {
                            @Override
                            public void run() {
                                callback.onReceiveValue(null);
                            }
                        });
                    }
                }
            }
        });
    }
}
