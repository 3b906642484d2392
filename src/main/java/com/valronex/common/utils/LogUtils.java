package com.valronex.common.utils;

import android.util.Log;

/**
 * Debug logging that is silent unless isDebug is set.
 */
public class LogUtils {

    public static boolean isDebug = true;
    private static final String TAG = "fennoro";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }
}
