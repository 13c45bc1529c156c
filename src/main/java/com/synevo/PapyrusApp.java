/*
 * Keeps the running Application as a static instance and uses its connectivity service to report
 * whether an active network is connected.
 */
package com.synevo;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Application class
 */

public class PapyrusApp extends Application {
    private static PapyrusApp instance;
    private ConnectivityManager mConnectivityManager;

    public static PapyrusApp get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mConnectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isNetworkConnected() {
        // This relies on onCreate having run first, and a null active network counts as not
        // connected.
        NetworkInfo networkInfo = get().mConnectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
