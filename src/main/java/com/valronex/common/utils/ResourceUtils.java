/*
 * Reads image and video sizes, video frames and durations, writes bitmaps to files, and turns
 * files and bitmaps into Base64 text and back. The three video readers share one pattern: each
 * call builds its own MediaMetadataRetriever, points it at the path through setSource, reads one
 * thing and releases it in a finally block, so a failure comes back as a fallback value (null or
 * {0, 0}) rather than an exception. base64ToFile writes into the cache directory of
 * BaseApplication.app and names each file after a SHA-256 digest of its bytes, so equal content
 * always maps to one file.
 */
package com.valronex.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import com.valronex.common.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Image and video sizes, thumbnails, and small files carried as Base64 in messages.
 */
public class ResourceUtils {

    /** {width, height} of an image file, {0, 0} when it can't be read. */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels, so its null return here is expected.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // When the file can't be decoded, BitmapFactory leaves outWidth and outHeight at -1;
        // Math.max turns that into 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** The first frame of a local or remote video, or null. */
    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            setSource(retriever, path);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // Releasing in finally frees the retriever on both paths, and its own exception is
                // swallowed so it can't replace the value already being returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** {width, height} of a video, {0, 0} when it can't be read. */
    public static int[] getVideoThumbnailWidthHeight(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            setSource(retriever, path);
            // extractMetadata gives null for a missing key, and parseInt(null) throws
            // NumberFormatException, which the catch turns into {0, 0}.
            int w = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return new int[]{w, h};
        } catch (Exception e) {
            return new int[]{0, 0};
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Length of a video in milliseconds as its metadata gives it, or null when it can't be read. */
    public static String getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            setSource(retriever, path);
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static void setSource(MediaMetadataRetriever retriever, String path) {
        // Any path starting with "http" (so https too) uses the URL overload with an empty header
        // map; every other path, null included, takes the local-file overload.
        if (path != null && path.startsWith("http")) {
            retriever.setDataSource(path, new java.util.HashMap<String, String>());
        } else {
            retriever.setDataSource(path);
        }
    }

    /** Writes the bitmap as a PNG. */
    public static boolean storeBitmap(File file, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored; try-with-resources closes the stream
            // even when compress fails, and a file that can't be opened gives false.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        if (bitmap == null) return null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG drops any alpha channel; NO_WRAP keeps the Base64 on one line with no newlines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The whole file is read into memory before encoding; a null file or any read error gives
     * null.
     */
    public static String fileToBase64(File file) {
        if (file == null) return null;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until read reports no more bytes.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** Decodes the Base64 text into a cache file named by its hash; null on bad input. */
    public static File base64ToFile(String base64) {
        try {
            // Text that isn't valid Base64 throws here, and the catch below turns it into null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
            // URL_SAFE with NO_PADDING keeps '/', '+' and '=' out of the name; a 32-byte digest
            // becomes 43 characters.
            File file = new File(BaseApplication.app.getCacheDir(), "b64_"
                    + Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            // A file with this name already holds the same bytes, so it is reused and not
            // rewritten.
            if (!file.exists()) {
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
