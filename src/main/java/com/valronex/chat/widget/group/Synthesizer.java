package com.valronex.chat.widget.group;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Composes several images into one: loads them, then draws them onto one bitmap.
 */
public interface Synthesizer {

    Bitmap synthesizeImageList();

    boolean asyncLoadImageList();

    void drawDrawable(Canvas canvas);
}
