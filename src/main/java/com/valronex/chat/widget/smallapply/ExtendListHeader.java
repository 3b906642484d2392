/*
 * Header for a pull-to-extend list that animates an ExpendPoint while it is pulled. For the first
 * 60dp of pull, the point grows and rises with the pull. Further pull moves it back down and fades
 * it out, reaching zero opacity half-way to screen height. Once the layout reports arrival at list
 * height, the animation stops until onReset restores the point.
 */
package com.valronex.chat.widget.smallapply;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.widget.MyGridView;

public class ExtendListHeader extends ExtendLayout {

    public static final String TAG = "ExtendListHeader";

    /**
     * Pull distance in pixels over which the point goes from empty to fully split.
     */
    float containerHeight = CommonUtils.dp2px(BaseApplication.app, 60);

    /**
     * Full pull distance in pixels, taken as the screen height.
     */
    float listHeight = CommonUtils.getScreenHeight();

    private ExpendPoint mExpendPoint;

    private TextView tv_lately;
    private MyGridView grid_lately;
    private TextView tv_collection;
    private MyGridView grid_collection;
    public ImageView iv_small_exit;


    public ExtendListHeader(Context context) {
        super(context);
    }

    public ExtendListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        View container = LayoutInflater.from(context).inflate(R.layout.chat_layout_smallapply_header, null);
        return container;
    }

    @Override
    protected void bindView(View header) {

        mExpendPoint = findViewById(R.id.expend_point);
        iv_small_exit = findViewById(R.id.iv_small_exit);
        tv_lately = findViewById(R.id.tv_lately);
        grid_lately = findViewById(R.id.grid_lately);
        tv_collection = findViewById(R.id.tv_collection);
        grid_collection = findViewById(R.id.grid_collection);

        initListeners();
    }

    @Override
    public int getContentSize() {
        return (int) containerHeight;
    }

    @Override
    public int getListSize() {
        return (int) listHeight;
    }

    @Override
    protected void onReset() {
        Log.d(TAG, "onReset: ");
        mExpendPoint.setVisibility(VISIBLE);
        mExpendPoint.setAlpha(1f);
        mExpendPoint.setTranslationY(0);
        // Clears the freeze so the next pull animates the point again.
        arrivedListHeight = false;
    }

    @Override
    protected void onPullToRefresh() {


    }

    @Override
    protected void onReleaseToRefresh() {


    }

    @Override
    protected void onRefreshing() {


    }

    /**
     * Set once the full list height is reached; while true, onPull skips all point updates except
     * hiding.
     */
    boolean arrivedListHeight = false;

    @Override
    protected void onArrivedListHeight() {
        arrivedListHeight = true;
    }

    @Override
    public void onPull(int scrollValue) {
        if (!arrivedListHeight) {
            Log.d(TAG, "onPull: 1");
            mExpendPoint.setVisibility(View.VISIBLE);

            // Progress over the first stage, e.g. a 90px pull with a 180px container gives 0.5.
            float percent = Math.abs(scrollValue) / containerHeight;
            int beyondListHeight = Math.abs(scrollValue) - (int) containerHeight;

            if (percent <= 1) {
                Log.d(TAG, "onPull: 2");
                mExpendPoint.setPercent(percent);
                mExpendPoint.setAlpha(1f);
                // Moves the point up by half the pull, offset by half its own height; both halves
                // use integer division.
                mExpendPoint.setTranslationY(-Math.abs(scrollValue) / 2 + mExpendPoint.getHeight() / 2);
            } else {

                Log.d(TAG, "onPull: 3");
                // Progress beyond the container toward full screen height, capped at 1, e.g. 435px
                // beyond with 1920 and 180 gives 0.25.
                float percent1 = Math.min(1f, ((float) beyondListHeight / (listHeight - containerHeight)));
                mExpendPoint.setTranslationY(-((int) containerHeight / 2) + mExpendPoint.getHeight() / 2 + ((int) containerHeight * percent1 / 2));
                mExpendPoint.setPercent(1f);
                // Fades out twice as fast as percent1 rises, e.g. 0.25 gives alpha 0.5 and 0.5 or
                // more gives 0.
                mExpendPoint.setAlpha(Math.max(1f - percent1 * 2, 0f));
            }
        }


        // Hidden at full screen-height pull even when arrivedListHeight is set.
        if (Math.abs(scrollValue) >= listHeight) {
            Log.d(TAG, "onPull: 4");
            mExpendPoint.setVisibility(View.INVISIBLE);
        }


    }

    private void initListeners() {

    }


}
