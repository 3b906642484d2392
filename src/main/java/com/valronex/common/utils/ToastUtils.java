/*
 * Shows short and long toasts; the overloads without a Context use BaseApplication.app, and every
 * short variant ends in showShort(Context, String). Toast.makeText needs a thread with a Looper,
 * normally the main thread.
 */
package com.valronex.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.valronex.common.base.BaseApplication;

/**
 * Shows toasts from anywhere, with the application context by default.
 */
public class ToastUtils {

    public static void showShort(String msg) {
        showShort(BaseApplication.app, msg);
    }

    public static void showShort(int resId) {
        // The resource id is resolved against the application context.
        showShort(BaseApplication.app.getString(resId));
    }

    public static void showShort(Context context, int resId) {
        showShort(context, context.getString(resId));
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(BaseApplication.app, msg, Toast.LENGTH_LONG).show();
    }
}
