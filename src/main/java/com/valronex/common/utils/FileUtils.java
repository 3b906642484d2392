/*
 * Provides Android storage helpers: it chooses cache and download directories from the external
 * storage state, measures and clears the app's caches, formats byte counts, copies files and
 * builds unique names. getTotalCacheSize and clearAllCache work on the internal cache directory,
 * and on the external one only when storage is mounted, through the recursive getFolderSize and
 * deleteFile.
 */
package com.valronex.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.UUID;

public class FileUtils {
    /**
     * 获取专属于App SDcard中的缓存目录
     *
     * @param context
     * @return
     */
    public static File getExternalCacheDir(Context context) {
        // External storage is used when it is mounted or built in (not removable); otherwise the
        // internal cache directory is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return context.getExternalCacheDir();
        }
        return context.getCacheDir();
    }

    /**
     * 获取SDcard中的公共下载目录
     *
     * @return
     */
    public static File getExternalDownload() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // Returns null when removable storage is not mounted, so callers must check before
            // use.
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        } else {
            return null;
        }
    }

    /**
     * 获取缓存大小
     *
     * @param context
     * @return
     */
    public static String getTotalCacheSize(Context context) {
        // The result is a formatted string from getDataSize, such as "1.50KB", not a byte count.
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getDataSize(cacheSize);
    }

    //清除缓存路径文件
    public static void clearAllCache(Context context) {
        deleteFile(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFile(context.getExternalCacheDir());
        }
    }

    /**
     * 获取目录文件大小
     *
     * @param dir
     * @return
     */
    public static long getFolderSize(File dir) {
        long dirSize = 0;
        try {
            // A plain file counts its own length, and a directory sums its children recursively.
            // If anything throws, such as a null dir or a null listing, the catch keeps the sum
            // gathered so far, so a null directory yields 0.
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        dirSize += getFolderSize(files[i]);
                    } else {
                        dirSize += files[i].length();
                    }
                }
            } else {
                dirSize = dir.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }

    /**
     * The thresholds are 1024-based. 512 gives "512b", 1536 gives "1.50KB" and 5242880 gives
     * "5.00MB"; the "####.00" pattern always prints two decimals.
     */
    public static String getDataSize(long dataSize) {
        DecimalFormat df = new DecimalFormat("####.00");
        if (dataSize < 1024) {
            return dataSize + "b";
        } else if (dataSize < 1024 * 1024) {
            float kbsize = dataSize / 1024f;
            return df.format(kbsize) + "KB";
        } else if (dataSize < 1024 * 1024 * 1024) {
            float mbsize = (dataSize / 1024f) / 1024f;
            return df.format(mbsize) + "MB";
        } else if (dataSize >= 1024 * 1024 * 1024) {
            float gbsize = ((dataSize / 1024f) / 1024f) / 1024f;
            return df.format(gbsize) + "GB";
        } else {
            return "size: error";
        }
    }

    /**
     * 删除文件
     *
     * @param dir
     * @return
     */
    public static boolean deleteFile(File dir) {
        // Children are removed depth-first because File.delete only removes empty directories. The
        // first child that fails stops the walk and returns false, leaving the remaining entries
        // in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteFile(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static boolean copyFile(String src, String dest) {
        return copyFile(new File(src), new File(dest));
    }

    /**
     * Returns false without throwing when the source is missing, is not a regular file or cannot
     * be read, or when any I/O step fails. dest is created or overwritten, and a failed copy can
     * leave it partly written.
     */
    public static boolean copyFile(File src, File dest) {
        try {
            if (!src.exists()) {
                return false;
            }
            if (!src.isFile()) {
                return false;
            }
            if (!src.canRead()) {
                return false;
            }
            FileInputStream fi = new FileInputStream(src);
            try {
                FileOutputStream fo = new FileOutputStream(dest);
                try {
                    byte[] bf = new byte[1024];
                    int len = 0;
                    // read returns -1 at end of stream. Only len bytes are written because the
                    // last read may fill just part of the 1 KB buffer.
                    while (-1 != (len = fi.read(bf))) {
                        fo.write(bf, 0, len);
                    }
                    fo.flush();
                } finally {
                    fo.close();
                }
            } finally {
                fi.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isFile(File file) {
        if (file != null && file.exists() && file.isFile()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The name is the random UUID text followed directly by the current time in milliseconds.
     */
    public static String createName() {
        long messageId = System.currentTimeMillis();
        return UUID.randomUUID().toString() + messageId;
    }
}
