/*
 * Checks whether the device has an active network connection, using the application's
 * ConnectivityManager.
 */
package com.valronex.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valronex.common.base.BaseApplication;

/**
 * Whether a network connection is up.
 */
public class NetworkUtil {

    public static boolean isNetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns false when there is no active network; a connection that is up but has no
        // internet access still returns true.
        return info != null && info.isConnected();
    }
}
