/*
 * A popup, to be subclassed, that previews an image and lets the user send it with one tap. The
 * layout is inflated and measured once in the constructor. showLocation later uses its natural
 * size to put the popup at the right edge of the screen, just above the anchor view. A tap on the
 * send area calls the subclass's sendImage with this popup, which leaves closing it to the
 * subclass.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.valronex.chat.R;
import com.valronex.common.utils.CommonUtils;

public abstract class QuickSendImagePopWindow extends PopupWindow {

    private Context context;
    private ImageView iv_image;
    private View view_send_image;

    private int popupHeight;
    private int popupWidth;

    public QuickSendImagePopWindow(Context context) {
        this(context, null);
    }

    public QuickSendImagePopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public QuickSendImagePopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initData();
    }

    private void initView() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.chat_window_send_image, null);
        view_send_image = popupView.findViewById(R.id.view_send_image);
        iv_image = (ImageView) popupView.findViewById(R.id.iv_image);
        setContentView(popupView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background together with outside-touch and focus lets a tap outside the popup close
        // it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        // Measuring with 0 specs means an unspecified size, which gives the content's natural
        // width and height for positioning.
        popupView.measure(0, 0);
        popupHeight = popupView.getMeasuredHeight();
        popupWidth = popupView.getMeasuredWidth();
    }

    private void initData() {
        view_send_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendImage(QuickSendImagePopWindow.this);
            }
        });
    }

    public void showLocation(View parent, String imagePath) {
        Glide.with(iv_image).load(imagePath).into(iv_image);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // x puts the popup's right edge at the screen's right edge. y is the anchor's top on
        // screen minus the popup's height, so the popup sits directly above the anchor.
        showAtLocation(parent, Gravity.NO_GRAVITY, CommonUtils.getScreenWidth() - popupWidth, location[1] - popupHeight);
    }

    public abstract void sendImage(PopupWindow popupWindow);
}
