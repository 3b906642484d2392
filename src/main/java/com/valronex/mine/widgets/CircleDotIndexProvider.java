/*
 * Supplies ImageWatcher with a page indicator: a row of circle dots placed at the top centre of
 * the viewer. initialView builds the IndicatorView and clears initLayout. The first onPageChanged
 * after that sizes the indicator to the URI list and marks the current page, and later calls only
 * move the selection. initialView must therefore run before onPageChanged, which uses
 * indicatorView.
 */
package com.valronex.mine.widgets;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import chat.valronex.base.R;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.valronex.common.widget.iwhelper.IndicatorView;

import java.util.List;

public class CircleDotIndexProvider implements ImageWatcher.IndexProvider {

    private IndicatorView indicatorView;
    private boolean       initLayout;

    @Override
    public View initialView(Context context) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        indicatorView = new IndicatorView(context);
        indicatorView.setLayoutParams(layoutParams);

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Converts a 65 dp top margin to pixels, rounding to nearest: at density 3.0, 65 * 3.0 +
        // 0.5 = 195.5, which truncates to 195 px.
        layoutParams.setMargins(0,(int)(65*metrics.density+0.5),0,0);

        // Resetting the flag makes the next page change rebuild the dot count, since a new view
        // starts with no dots.
        initLayout = false;
        return indicatorView;
    }

    @Override
    public void onPageChanged(ImageWatcher imageWatcher, int currentPosition, List<Uri> uriList) {
        if (!initLayout) {
            initLayout = true;
            // First call after initialView: creates one dot per URI and highlights
            // currentPosition, using the same two circle drawables that select uses afterwards.
            indicatorView.reset(uriList.size(),currentPosition, R.drawable.common_circle_dcdcdc, R.drawable.common_circle_blue);
        } else {
            indicatorView.select(currentPosition, R.drawable.common_circle_dcdcdc, R.drawable.common_circle_blue);
        }
    }
}
