/*
 * A horizontal row of dot images used as a page indicator. reset rebuilds the dots, and select
 * changes which dot is highlighted. One size of 6dp, converted to pixels from the display density,
 * sets each dot's width and height, its right margin and the row's left padding.
 */
package com.valronex.common.widget.iwhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends LinearLayout {
    private final List<ImageView> dotList = new ArrayList<>();

    private final int size;


    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // 6dp rounded to pixels: at density 2.0 this is (int)(12 + 0.5) = 12, and at 3.0 it is 18.
        size = (int) (6 * dm.density + 0.5);
        setPadding(size, 0, 0, 0);
    }

    public IndicatorView(Context context) {
        this(context, null);
    }


    /**
     * totalNum is clamped to at least 0, and one page or none shows no dots. A curIndex equal to
     * totalNum, or below 0, matches no dot, so none is highlighted.
     */
    public void reset(int totalNum, int curIndex, int dotNormal, int dotIndex) {
        if (totalNum < 0) {
            totalNum = 0;
        }
        if (curIndex > totalNum) {
            curIndex = totalNum;
        }
        dotList.clear();
        this.removeAllViewsInLayout();
        if (totalNum > 1) {
            LayoutParams layoutParams = new LayoutParams(size, size);
            layoutParams.setMargins(0, 0, size, 0);
            for (int i = 0; i < totalNum; i++) {
                ImageView iv = new ImageView(getContext());
                iv.setLayoutParams(layoutParams);
                iv.setImageResource(i == curIndex ? dotIndex : dotNormal);

                dotList.add(iv);
                this.addView(iv);
            }
        }
    }

    public void select(int index, int normalId, int indexId) {
        if (dotList.size() == 0) return;
        // The index wraps around, so index 7 with 5 dots highlights dot 2; a negative index
        // matches no dot.
        int i = index % dotList.size();
        for (int j = 0; j < dotList.size(); j++) {
            dotList.get(j).setImageResource(j == i ? indexId : normalId);
        }
    }
}
