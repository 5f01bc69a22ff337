package com.mironia.internetspeedtest.internetspeedmeter.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The application class, named in the manifest.
 */
public class GlobalApp extends Application {

    /**
     * Returns true while a network is connected or connecting, false when there is no active
     * network.
     */
    public static boolean checkInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Connecting counts as online, so a request can still fail right after this returns true.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
