// Stand-in for PictureSelector 2.x's com.luck.picture.lib.PictureSelectionModel: the options of one pick.
// forResult opens Android's own picker (ACTION_GET_CONTENT, with a video-capture choice when isCamera is
// set for videos); PictureSelector.obtainMultipleResult applies the rest to what comes back. The options
// that only shape PictureSelector's own gallery screen (span count, previews, zoom, eggs, crop frame and
// grid, circle layer, sync compression, original toggle) have no screen here and are kept but unused.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    final int mimeType;
    final Activity activity;
    final Fragment fragment;
    int maxSelectNum = 9;
    int minSelectNum;
    int selectionMode = 2;
    boolean gif = true;
    boolean compress;
    int minimumCompressSizeKb = 100;
    int cropCompressQuality = 90;
    boolean enableCrop;
    int aspectX;
    int aspectY;
    boolean camera;
    int videoQuality = 1;
    int videoMaxSecond;
    int videoMinSecond;
    int recordVideoSecond;
    String imageFormat = ".jpg";
    List<LocalMedia> selection = new ArrayList<>();

    PictureSelectionModel(Activity activity, Fragment fragment, int mimeType) {
        this.activity = activity;
        this.fragment = fragment;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int n) {
        maxSelectNum = n;
        return this;
    }

    public PictureSelectionModel minSelectNum(int n) {
        minSelectNum = n;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int n) {
        return this;
    }

    /** 1 picks one item, 2 several. */
    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean b) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean b) {
        return this;
    }

    /** The file suffix of the copies this pick writes. */
    public PictureSelectionModel imageFormat(String suffix) {
        imageFormat = suffix;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean b) {
        return this;
    }

    public PictureSelectionModel isOriginal(boolean b) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float f) {
        return this;
    }

    public PictureSelectionModel compress(boolean b) {
        compress = b;
        return this;
    }

    public PictureSelectionModel isGif(boolean b) {
        gif = b;
        return this;
    }

    /** Items picked before, handed back at the head of the result. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> list) {
        selection = list == null ? new ArrayList<>() : new ArrayList<>(list);
        return this;
    }

    public PictureSelectionModel previewEggs(boolean b) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        cropCompressQuality = quality;
        return this;
    }

    /** Images up to this size (KB) are not compressed. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSizeKb = kb;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean b) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean b) {
        enableCrop = b;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean b) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean b) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean b) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean b) {
        camera = b;
        return this;
    }

    public PictureSelectionModel videoQuality(int q) {
        videoQuality = q;
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int s) {
        videoMaxSecond = s;
        return this;
    }

    public PictureSelectionModel videoMinSecond(int s) {
        videoMinSecond = s;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int s) {
        recordVideoSecond = s;
        return this;
    }

    /** Opens the picker; the answer comes to the caller's onActivityResult with this request code. */
    public void forResult(int requestCode) {
        boolean video = mimeType == PictureMimeType.ofVideo();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(video ? "video/*" : "image/*");
        if (!video && !gif) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
        }
        if (selectionMode == 2 && maxSelectNum - selection.size() > 1) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Intent intent = pick;
        if (video && camera) {
            Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
            if (recordVideoSecond > 0) record.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
            intent = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{record});
        }
        PictureSelector.current = this;
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }
}
