// Stand-in for PictureSelector 2.x's com.luck.picture.lib.PictureSelector: starts a pick from an activity
// or fragment, and turns the picker's answer into LocalMedia items: each picked item is copied to a file
// in the app's cache, measured (size, duration, mime type), filtered by the pick's options, compressed
// and cropped when asked.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** The options of the pick last opened; its answer is read against them. */
    static PictureSelectionModel current;
    private static Context appContext;
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, fragment, mimeType);
    }

    /** Android's picker has no "original" toggle, so it stays unticked, PictureSelector's default. */
    public static boolean obtainOriginalResult(Intent data) {
        return false;
    }

    /** The items picked: those preselected first, then the new ones, up to maxSelectNum. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Rebuilds the list from the picker's uris under the options of the last pick, kept in
        // current. PictureSelector instead reads the finished LocalMedia list that its own gallery
        // puts in the intent. With null data this still returns the preselected items, where
        // PictureSelector returns an empty list.
        PictureSelectionModel model = current;
        List<LocalMedia> result = new ArrayList<>();
        if (model != null) result.addAll(model.selection);
        if (data == null || appContext == null) return result;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = model == null ? Integer.MAX_VALUE : model.maxSelectNum;
        for (Uri uri : uris) {
            if (result.size() >= max) break;
            try {
                LocalMedia media = load(uri, model);
                if (media != null) result.add(media);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static LocalMedia load(Uri uri, PictureSelectionModel model) throws IOException {
        ContentResolver resolver = appContext.getContentResolver();
        String type = resolver.getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase());
        }
        if (type == null) type = model != null && model.mimeType == PictureMimeType.ofVideo() ? "video/mp4" : "image/jpeg";
        boolean video = type.startsWith("video/");
        if (model != null && !model.gif && "image/gif".equals(type)) return null;
        File file = toFile(uri, type);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setPictureType(type);
        if (video) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                media.setDuration(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                media.setWidth((int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                media.setHeight((int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                retriever.release();
            }
            if (model != null && model.videoMinSecond > 0 && media.getDuration() < model.videoMinSecond * 1000L) return null;
            if (model != null && model.videoMaxSecond > 0 && media.getDuration() > model.videoMaxSecond * 1000L) return null;
            return media;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        media.setWidth(bounds.outWidth);
        media.setHeight(bounds.outHeight);
        if (model == null) return media;
        // The centred part is cut without asking the user, unlike PictureSelector, which opens
        // uCrop so the user can frame it. For example, a 4000×3000 image at 1:1 gives the
        // 3000×3000 square starting at x=500.
        if (model.enableCrop && model.aspectX > 0 && model.aspectY > 0) {
            media.setCutPath(crop(file, model));
        }
        if (model.compress) {
            media.setCompressPath("image/gif".equals(type) || file.length() <= model.minimumCompressSizeKb * 1024L
                    ? file.getAbsolutePath() : compress(file, model));
        }
        return media;
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A file for the uri: itself for file:// uris, else a copy in the cache. */
    private static File toFile(Uri uri, String type) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) return new File(uri.getPath());
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File out = newCacheFile(ext == null ? "" : "." + ext);
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) os.write(buf, 0, n);
        }
        return out;
    }

    private static File newCacheFile(String suffix) {
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return new File(dir, System.nanoTime() + suffix);
    }

    /** Decodes the image at most 1920 px on its longer side. */
    private static Bitmap decode(File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= 1920) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), o);
    }

    private static String compress(File file, PictureSelectionModel model) throws IOException {
        Bitmap bitmap = decode(file);
        if (bitmap == null) return file.getAbsolutePath();
        // Re-encodes the sampled bitmap as JPEG at a fixed quality of 60, unlike PictureSelector,
        // which compresses with Luban. The copy is .jpg even for PNG or WebP input.
        return save(bitmap, Bitmap.CompressFormat.JPEG, 60, ".jpg");
    }

    /** The largest centred part of the image with the asked aspect ratio. */
    private static String crop(File file, PictureSelectionModel model) throws IOException {
        Bitmap bitmap = decode(file);
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        int ch = (int) ((long) w * model.aspectY / model.aspectX);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * model.aspectX / model.aspectY);
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        boolean png = ".png".equalsIgnoreCase(model.imageFormat);
        return save(cut, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, model.cropCompressQuality,
                png ? ".png" : ".jpg");
    }

    private static String save(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String suffix) throws IOException {
        File out = newCacheFile(suffix);
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(format, quality, os);
        }
        return out.getAbsolutePath();
    }
}
