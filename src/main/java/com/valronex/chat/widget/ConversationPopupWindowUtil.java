/*
 * Manages a popup menu for a conversation row with delete, read-marker and pin entries, and
 * forwards each entry to an abstract callback. The constructor inflates the menu, sets its labels
 * from isTop and state, and installs a touch listener on the row that records the last raw touch
 * position. showChoosePopupWindow then builds a PopupWindow and opens it at that position. It
 * flips the menu up or left when the touch lies in the lower or right half of the screen. If no
 * touch has reached the row, the menu opens from position 0,0.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.utils.CommonUtils;

/**
 * 自定义PopupWindow的工具类
 */
public abstract class ConversationPopupWindowUtil {
    //1.定义PopupWindow对象
    private PopupWindow mPopWindow;

    //3.定义上下文
    private Context mContext;

    private View contentView;
    private View view;
    private TextView tv_delete;
    private TextView tv_marker;
    private TextView tv_top;

    public ConversationPopupWindowUtil(Context mContext, View view, boolean isTop, int state) {
        this.mContext = mContext;
        this.view = view;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.chat_window_conversation, null);
        tv_delete = contentView.findViewById(R.id.tv_delete);
        tv_marker = contentView.findViewById(R.id.tv_marker);
        tv_top = contentView.findViewById(R.id.tv_top);
        // Returning false leaves the row's own click and long-click handling working while still
        // recording coordinates; this replaces any touch listener already set on the row.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                downX = (int) motionEvent.getRawX();
                downY = (int) motionEvent.getRawY();
                return false;
            }
        });
        // A state of 2 hides the read-marker entry. State 1 selects one label and any other value
        // selects the other label, and isTop toggles the pin label the same way.
        tv_marker.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        tv_marker.setText(state == 1 ? "标为未读" : "标为已读");
        tv_top.setText(isTop ? "取消置顶" : "置顶聊天");

        // Taps only call the abstract hooks; the menu stays open unless a hook or a caller calls
        // dismiss.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delClick();
            }
        });
        tv_marker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markerClick();
            }
        });
        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topClick();
            }
        });
    }

    public abstract void delClick();

    public abstract void markerClick();

    public abstract void topClick();

    public void showChoosePopupWindow() {
        // A new PopupWindow wraps the same content view on every call, and dismiss acts only on
        // the latest one.
        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets the outside-touch setting close the window on older
        // platform versions.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();

        int[] location = new int[2];

        contentView.measure(0, 0);
        int height = contentView.getMeasuredHeight();
        int width = contentView.getMeasuredWidth();

        //判断是否需要向上弹出
        if (downY > CommonUtils.getScreenHeight() / 2) {
            // Example: with a screen height of 2000, a touch at y=1500 and a menu height of 300
            // put the top at 1200, so the menu ends at the finger.
            location[1] = downY - height;
        } else {
            location[1] = downY;
        }
        //判断是否需要向左边移动
        if (downX > CommonUtils.getScreenWidth() / 2) {
            // Likewise, on a screen 1080 wide, a touch at x=900 with a menu width of 250 starts
            // the menu at 650, before the fixed shift below.
            location[0] = downX - width;
        } else {
            location[0] = downX;
        }

        // Shifts the menu 20 pixels right in both cases, e.g. an x of 650 becomes 670.
        location[0] += 20;

        mPopWindow.showAtLocation(view, Gravity.TOP | Gravity.START, location[0], location[1]);
    }

    /**
     * Raw screen coordinates of the latest touch on the row, written by the touch listener and
     * read when the menu opens; both stay 0 until a touch arrives.
     */
    int downX = 0;
    int downY = 0;

    public void dismiss() {
        // Does nothing if the menu was never shown or is already closed.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }
}
