/*
 * Static helpers for the screen, the keyboard, the clipboard and launching other activities. Most
 * of them use BaseApplication.app, so they need the application to be created first. Activities
 * started from that application context need FLAG_ACTIVITY_NEW_TASK, which each such helper adds.
 */
package com.valronex.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valronex.common.base.BaseApplication;

import java.io.File;

/**
 * Screen sizes, the soft keyboard, the clipboard, and opening other apps, settings and installers.
 */
public class CommonUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 is 27.5, plus 0.5 is 28.0, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        // Uses the application's resources, so the value is the display size seen by the app, not
        // the size of any one window.
        return BaseApplication.app.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BaseApplication.app.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the view is null. The view only provides the window token; hiding
        // needs no focus.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Focus must come first, since showSoftInput acts on the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** The clipboard's text, or null. */
    public static String getClipBoard() {
        ClipboardManager cm = (ClipboardManager) BaseApplication.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when there is no clip or the clip is empty. Otherwise the first item is
        // read, and an item with no text, such as a URI, also gives null.
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) return null;
        CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    public static void clipboard(String text) {
        ClipboardManager cm = (ClipboardManager) BaseApplication.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" is only a description shown by the system; the text is what is pasted.
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Opens this app's page in the system settings. */
    public static void startAppSet() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", BaseApplication.app.getPackageName(), null));
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.app.startActivity(intent);
    }

    /** Hands the APK to the package installer. */
    public static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the installer open a content URI that this app owns.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = UriUtils.uriByFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean isApplicationAvilible(Context context, String packageName) {
        try {
            // Flags of 0 ask only for the basic PackageInfo; a NameNotFoundException means the
            // package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(Context context, String packageName) {
        // Returns null for a package that is not installed or has no launcher activity, and then
        // nothing is opened.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openWebUrl(String url) {
        // Throws ActivityNotFoundException if no app can handle the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.app.startActivity(intent);
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // Falls back to 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersion() {
        PackageInfo info = packageInfo();
        // Falls back to "" when the package lookup fails.
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        try {
            return BaseApplication.app.getPackageManager().getPackageInfo(BaseApplication.app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
