/*
 * Application object that sets up logging, image loading with its own disk cache, and push when
 * the process starts, then asks Wordpress for the station settings. On success the callback stores
 * them in station, where getStation() reads them, and hands the sponsored splash to SplashOverlay.
 * The static helpers reach the running instance through get(), so they work only once the platform
 * has created this application.
 */
package com.pk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.SplashOverlay;
import com.pk.data.cache.TribDiskCache;
import com.pk.data.push.UA;
import com.pk.data.model.Station;
import com.synevo.PapyrusApp;

import papyrus.warhol.Warhol;
import timber.log.Timber;

/**
 * The application: starts image loading, logging, push and the station settings.
 */
public class App extends PapyrusApp {

    private Station station;

    public static App get() {
        return (App) PapyrusApp.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Plants a debug tree only when none is planted yet, so log lines are never printed twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        Warhol.init(this).diskCache(new TribDiskCache(this));
        UA.configure(this);

        // Only success is handled here; if the fetch fails, station stays null and no splash is
        // set here.
        Wordpress.fetchStation(new TribCallback<Station>() {
            @Override
            public void onSuccess(Station result) {
                station = result;
                SplashOverlay.set(result.sponsoredSplash);
            }
        });
    }

    /**
     * The station settings, null until they are loaded.
     */
    public Station getStation() {
        return station;
    }

    public boolean isWiFiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network, when it is not connected, or when its type is
        // anything other than Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(get(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A debuggable build talks to the development push environment.
     */
    public static boolean isProduction() {
        return (get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static void openFeedbackChooser() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_SUBJECT, get().getString(R.string.app_name));
        // The null title leaves the chooser with its default title. NEW_TASK is required because
        // the chooser is started from the application context, not from an activity.
        Intent chooser = Intent.createChooser(email, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        get().startActivity(chooser);
    }

    public static void openPlayStoreLink() {
        String packageName = get().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tries the Play Store app's market: URI first; if no app handles it, the same intent is
        // retried with the web URL, and that second failure is not caught.
        try {
            get().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            get().startActivity(intent);
        }
    }
}
