/*
 * Shows a small delete popup at the spot where the user last touched a given view, and calls the
 * subclass's delete when its button is tapped. The constructor inflates the popup content once and
 * installs a touch listener on the view that records raw screen coordinates. showChoosePopupWindow
 * then builds a PopupWindow around that content and places it from those coordinates.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.utils.CommonUtils;

public abstract class RecommendWindowUtil implements View.OnClickListener {

    private PopupWindow mPopWindow;
    private View contentView;
    private TextView tv_delete;
    private Context mContext;
    private View view;
    /**
     * Raw screen coordinates of the most recent touch event on the view; every event, not only the
     * press, updates them.
     */
    int downX = 0;
    int downY = 0;

    public RecommendWindowUtil(Context context, View view) {
        this.mContext = context;
        this.view = view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.chat_window_delete, null);
        tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // Returning false leaves the event unconsumed, so the view's own click and
                // long-press handling still runs.
                return false;
            }
        });

        tv_delete.setOnClickListener(this);
    }

    public void showChoosePopupWindow() {
        // A new window is built on each call, and dismiss reaches only the latest one.
        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        int[] location = new int[2];
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();
        // The popup opens above the finger in the lower half of the screen and below it in the
        // upper half, and to the left of the finger in the right half. Example: screen width 1080,
        // touch x 900, popup width 200 gives x 700, then 720 after the bias.
        if (downY > CommonUtils.getScreenHeight() / 2) {
            location[1] = downY - popupHeight;
        } else {
            location[1] = downY;
        }
        if (downX > CommonUtils.getScreenWidth() / 2) {
            location[0] = downX - popupWidth;
        } else {
            location[0] = downX;
        }
        int bias = 20;
        location[0] = location[0] + bias;
        mPopWindow.showAtLocation(view, Gravity.START | Gravity.TOP, location[0], location[1]);
    }

    public void dismiss() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete) {
            delete();
        }
        // The popup closes after any click this listener receives.
        dismiss();
    }

    public abstract void delete();
}
