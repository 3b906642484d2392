/*
 * Receives download broadcasts and installs the finished APK when the download matches the id
 * saved in shared preferences under download_id. onReceive compares the two ids and, on a match,
 * asks queryDownloadedApk for the local file before passing it to CommonUtils.install.
 */
package com.valronex.common.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.valronex.common.utils.AbSharedUtil;
import com.valronex.common.utils.CommonUtils;

import java.io.File;

public class UpdataBroadcastReceiver extends BroadcastReceiver {

    public static final String DOWNLOAD_ID = "download_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        long id = AbSharedUtil.getLong(context, DOWNLOAD_ID, -1);
        // Both sides default to -1, so a broadcast without an id matches when no id is stored;
        // queryDownloadedApk then returns null.
        if (id == downloadId) {
            //调用安装方法
            File apkFile = UpdataBroadcastReceiver.queryDownloadedApk(context);
            CommonUtils.install(context, apkFile);
        }
    }

    /**
     * 通过downloadId查询下载的apk
     *
     * @param context
     * @return
     */
    public static File queryDownloadedApk(Context context) {
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = AbSharedUtil.getLong(context, "download_id", -1);
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // Restricts the lookup to a successful download, so a failed or still running one
            // yields no row and a null result.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            {
                Cursor cur = downloader.query(query);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(uriString)) {
                            // The stored column value is a URI string, and its path part becomes
                            // the file location.
                            targetApkFile = new File(Uri.parse(uriString).getPath());
                        }
                    }
                    cur.close();
                }

            }
        }
        return targetApkFile;
    }
}
