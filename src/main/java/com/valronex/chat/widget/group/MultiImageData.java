package com.valronex.chat.widget.group;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one composed head: their urls, the bitmaps loaded for them by position, and the
 * image drawn where a bitmap is missing. At most nine are drawn.
 */
public class MultiImageData {

    private List<String> imageUrls = new ArrayList<>();
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();
    private int defaultImageResId;

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls.size() > 9 ? imageUrls.subList(0, 9) : imageUrls;
        bitmaps.clear();
    }

    public void putBitmap(Bitmap bitmap, int position) {
        bitmaps.put(position, bitmap);
    }

    public Bitmap getBitmap(int position) {
        return bitmaps.get(position);
    }

    public int size() {
        return imageUrls.size();
    }

    public int getDefaultImageResId() {
        return defaultImageResId;
    }

    public void setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
    }
}
