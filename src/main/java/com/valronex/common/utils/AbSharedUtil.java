/*
 * Thin static wrappers over the default SharedPreferences for the given context. Each put starts
 * its own editor and commits with apply, so writes are asynchronous. A read right after a put in
 * the same process sees the new value, because apply updates the in-memory map at once.
 */
package com.valronex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences.
 */
public class AbSharedUtil {

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putString(Context context, String key, String value) {
        // apply returns at once and writes to disk in the background, so a crash right afterwards
        // may lose the change.
        getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key gives null, so callers must check before they use the result.
        return getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Reading a key that was stored with a different type throws ClassCastException; the same
        // holds for the other getters.
        return getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key gives 0, which cannot be told apart from a stored 0.
        return getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getDefaultSharedPreferences(context).getLong(key, defValue);
    }

    public static void remove(Context context, String key) {
        getDefaultSharedPreferences(context).edit().remove(key).apply();
    }
}
