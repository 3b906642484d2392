/*
 * A ViewPager subclass that only adds the constructor layout inflation calls; it changes no paging
 * behaviour.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片预览的 ViewPager
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
