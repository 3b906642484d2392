/*
 * Builds a small popup menu with remark and delete entries for a list item and shows it at the
 * point where the item was last touched. The constructor inflates the menu and adds a touch
 * listener to the anchor view that records raw screen coordinates without consuming the event.
 * showChoosePopupWindow measures the menu and opens it at that point, flipping it toward the
 * screen centre when needed. A click on either entry runs the matching abstract method, which a
 * subclass supplies, and then dismisses the popup.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.utils.CommonUtils;

/**
 * describe：好友列表item长安定点弹窗
 */
public abstract  class FriendWindowUtil implements View.OnClickListener {

    private View view;

    private TextView tv_delete, tv_remarks;

    private View contentView;
    private Context mContext;

    /**
     * Raw screen coordinates of the latest touch on the anchor, updated on every event.
     * showChoosePopupWindow reads them, so it should run after the view has been touched.
     */
    int downX = 0;

    int downY = 0;

    private PopupWindow mPopWindow;

    public FriendWindowUtil(Context context, View view) {
        this.mContext = context;
        this.view = view;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.chat_window_firendlist, null);

        tv_remarks = contentView.findViewById(R.id.tv_remarks);
        tv_delete = contentView.findViewById(R.id.tv_delete);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // Returning false leaves the event to the view's own handlers, such as the long
                // press that opens this popup.
                return false;
            }
        });
        tv_delete.setOnClickListener(this);
        tv_remarks.setOnClickListener(this);
    }

    /**
     * describe：展示窗口
     */
    public void showChoosePopupWindow() {
        // Each call creates a new PopupWindow; dismiss() only reaches the most recent one.
        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup close it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        int[] location = new int[2];
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size before
        // it is shown.
        contentView.measure(0, 0);
        int popHeight = contentView.getMeasuredHeight();
        int popWidth = contentView.getMeasuredWidth();
        // In the lower half of the screen the popup opens above the finger. For example, with a
        // screen height of 2000, a touch at y 1500 and a popup height of 300, the top lands at
        // 1200.
        if (downY > CommonUtils.getScreenHeight()/ 2) {
            location[1] = downY - popHeight;
        } else {
            location[1] = downY;
        }
        if (downX > CommonUtils.getScreenWidth() / 2) {
            location[0] = downX - popWidth;
        } else {
            location[0] = downX;
        }
        location[0] = location[0] + 20;
        mPopWindow.showAtLocation(view, Gravity.START | Gravity.TOP,
                location[0], location[1]);
    }

    /**
     * describe：关闭窗口
     */

    public void dismiss() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view matches neither branch and only dismisses the popup.
        if (v.getId() == R.id.tv_delete) {
            delete();
        } else if (v.getId() == R.id.tv_remarks) {
            remark();
        }
        dismiss();
    }

    /**
     * describe：备注
     */
    public abstract void  remark();


    /**
     * describe：删除
     */
    public abstract void delete();
}
