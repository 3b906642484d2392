/*
 * A ViewPager whose swiping can be switched off with setNoScroll; the flag is read on every touch
 * event, so a change applies from the next one.
 */
package com.valronex.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off (setNoScroll); pages still change through setCurrentItem.
 */
public class MyViewPager extends ViewPager {

    private boolean noScroll;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While noScroll is set this returns false without calling super, so the pager never takes
        // touches away from the views on its pages.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Likewise it consumes none of the touches that reach it, so swipes can't change the page.
        return !noScroll && super.onTouchEvent(ev);
    }
}
