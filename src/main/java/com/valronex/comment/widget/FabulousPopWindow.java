/*
 * A full-width popup that shows a burst of heart animations from a tapped view. show first
 * measures the inner FabulousView, then starts the hearts and places the popup one anchor height
 * above the anchor.
 */
package com.valronex.comment.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.widget.BasePopWindow;

import com.valronex.comment.R;

//点赞特效PopWindow
public class FabulousPopWindow extends BasePopWindow {

    private Context context;
    private View contentView;
    private FabulousView fabulous;

    public FabulousPopWindow(Context context) {
        super(context);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.comment_window_fabulous, null);
        setContentView(contentView);
        fabulous = contentView.findViewById(R.id.fabulous);
    }


    /**
     * 显示popwindow
     */
    public void show(View parent) {
        // 在anchor的上方显示
        fabulous.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.EXACTLY));
        // The exact screen-size measure must come before addHeart. addHeart draws random positions
        // from the measured width and height, and nextInt rejects a zero bound.
        fabulous.addHeart(parent);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Shown at the left edge. Y is the anchor's screen top minus its measured height, so the
        // popup starts one anchor height above it.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] - parent.getMeasuredHeight());
    }
}
