/*
 * Image with ProgressImageView's progress: setPercent forwards a percent to setProgress, and
 * showShadow darkens the whole image with a translucent black color filter or removes it.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频消息的预览图：在 ProgressImageView 的进度之上加一层上传中的阴影
 */
public class BubbleImageView extends ProgressImageView {

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(int percent) {
        setProgress(percent);
    }

    public void showShadow(boolean show) {
        if (show) {
            setColorFilter(0x66000000);
        } else {
            clearColorFilter();
        }
    }
}
