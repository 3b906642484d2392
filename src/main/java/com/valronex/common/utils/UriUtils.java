/*
 * Converts between Uri, path and File forms for media and app files, always resolving through the
 * application context in BaseApplication.app. PathByUri does the main lookup. For file URIs it
 * checks the MediaStore image table, for content URIs it asks the provider for its data column,
 * and for http(s) URIs it returns the URI's own text. FileByUri wraps that result in a File. The
 * other methods go the opposite way, building file, FileProvider, network or android.resource
 * URIs, and return null instead of throwing when the input is empty or the file is not an existing
 * regular file.
 */
package com.valronex.common.utils;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.widget.MyFileProvider;

import java.io.File;

public class UriUtils {
    /**
     * Returns null whenever PathByUri does. For an http or https URI the File is built from the
     * URL text, so it names no local file.
     */
    public static File FileByUri(Uri uri) {

        String path = PathByUri(uri);
        Log.d("tag123", "FileByUri: path = " + path);
        if (path != null) {
            return new File(path);
        }

        return null;
    }

    public static String PathByUri(Uri uri) {

        if (uri == null) {
            return null;
        }

        String path = null;

        // For a file URI the decoded path is the fallback answer. The MediaStore query replaces it
        // only when an image row stores exactly that path, and if several rows match, the last one
        // read wins.
        if ("file".equals(uri.getScheme())) {

            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = BaseApplication.app.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");

                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null);

                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    path = cur.getString(cur
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    cur.moveToNext();
                }
                cur.close();
            }

            // Path is null here only when the URI has no path. Control then passes the content and
            // http checks, which both fail for a file scheme, and ends at null.
            if (path != null) {
                return path;
            }
        }
        if ("content".equals(uri.getScheme())) {

            // The content branch returns straight away. It gives null when the provider returns no
            // cursor, has no rows or lacks the data column, and otherwise the stored path.
            String[] column = {MediaStore.Images.Media.DATA};

            Cursor cursor = BaseApplication.app.getContentResolver()
                    .query(uri, column, null, null, null);
            if (cursor == null) {
                return null;
            }

            try {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        path = cursor.getString(index);
                    }
                }
            } finally {
                cursor.close();
            }
            return path;
        }

        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return uri.toString();
        }
        return null;
    }

    public static Uri uriByNetwork(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url);
    }

    /**
     * Unlike uriByFile, both fromFile overloads always give a file-scheme URI, and only for a file
     * that exists and is not a directory.
     */
    public static Uri fromFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return fromFile(new File(filePath));
    }

    public static Uri fromFile(File file) {
        if (file != null) {
            if (file.exists() && file.isFile()) {
                return Uri.fromFile(file);
            }
        }
        return null;
    }

    public static Uri uriByFile(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return null;
        }
        return uriByFile(new File(imgPath));
    }

    public static Uri uriByFile(File imgFile) {
        if (imgFile != null) {
            if (imgFile.exists() && imgFile.isFile()) {
                Uri imgUri;
                // On API 24 and up (SDK_INT above 23) the URI comes from the FileProvider whose
                // authority is the package name followed by ".fileprovider". Older versions get a
                // plain file URI.
                if (Build.VERSION.SDK_INT > 23) {
                    String authority = BaseApplication.app.getPackageName() + ".fileprovider";
                    imgUri = MyFileProvider.getUriForFile(
                            BaseApplication.app,
                            authority,
                            imgFile);
                } else {
                    imgUri = Uri.fromFile(imgFile);
                }
                return imgUri;
            }
        }
        return null;
    }

    public static Uri getUriFromDrawableRes(int id) {
        Resources resources = BaseApplication.app.getResources();
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(id) + "/"
                + resources.getResourceTypeName(id) + "/"
                + resources.getResourceEntryName(id);
        return Uri.parse(path);
    }
}
