/*
 * Shows a small popup that previews the current clipboard text above an anchor view; tapping it
 * passes the clipboard text to the subclass's click and closes the popup. The constructor inflates
 * and measures the content so showLocation can place it directly above the anchor, and it records
 * the clipboard text through AppShareUtils. A Handler message scheduled at show time closes the
 * popup after five seconds. dismiss removes that message, so a manual close leaves no pending
 * timer.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;

public abstract class ClipPopWindow extends PopupWindow {

    private Context context;
    private int measuredHeight;
    private TextView tv_content;
    /**
     * Message code for the auto-dismiss timer; the handler ignores any other code.
     */
    public static int WHAT=50;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==WHAT){
                dismiss();
            }
        }
    };


    public ClipPopWindow(Context context) {
        this(context, null);
    }

    public ClipPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ClipPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initData();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_window_clip, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(false);
        // Measuring with unspecified specs gives the content's natural height, which showLocation
        // uses as its upward offset.
        view.measure(0, 0);
        measuredHeight = view.getMeasuredHeight();

        tv_content = view.findViewById(R.id.tv_content);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clipboard is read again at tap time, so the value passed can differ from the
                // preview text set in initData.
                click(CommonUtils.getClipBoard());
                dismiss();
            }
        });
    }

    private void initData() {
        tv_content.setText(StringUtil.showName(CommonUtils.getClipBoard()));
        AppShareUtils.setChatClipBoardText(CommonUtils.getClipBoard());
    }


    public void showLocation(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Puts the popup's top at the anchor's screen top minus the popup height, at the left
        // edge. For example, an anchor at y=800 and a height of 120 give y=680, so the popup sits
        // just above the anchor.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, location[1] - measuredHeight);
        handler.sendEmptyMessageDelayed(WHAT,5000);
    }

    @Override
    public void dismiss() {
        if(handler!=null){
            // Clearing the pending message stops the timer from calling dismiss again after an
            // earlier close.
            handler.removeMessages(WHAT);
        }
        super.dismiss();
    }

    public abstract void click(String clipBoard);


}
