/*
 * Shows a centered, full-width, cancelable hint dialog with a close icon, a confirm button and two
 * underlined share links, and reports share choices to the subclass through shareFennoroCircle.
 * onCreate sets the content view first, then the window, views, texts and listeners, because each
 * later step uses the views found by initView. The type given to the constructor picks both the
 * hint text and the app package the confirm button opens. Each share choice in onClick passes a
 * code from 0 to 3 to shareFennoroCircle and then dismisses.
 */
package com.valronex.comment.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.comment.R;
import com.valronex.common.utils.CommonUtils;

/**
 * Abstract dialog. The subclass supplies shareFennoroCircle, and type picks the confirm target: 0
 * for WeChat, 1 for QQ.
 */
public abstract class ShareHintDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for string resource lookup in initData and for CommonUtils.openApp on confirm.
     */
    private Context context;
    /**
     * Values other than 0 and 1 keep the layout's default texts and make confirm only dismiss.
     */
    private int type;//0 微信 1 QQ

    private ImageView iv_close;
    private TextView tv_hint;
    private TextView tv_share_confirm;
    private TextView tv_share_fennoro;
    private TextView tv_share_fennoro_friend;

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Codes 0 and 1 come from the confirm button according to type; 2 and 3 come from the two
     * underlined links.
     */
    public abstract void shareFennoroCircle(int shareType);//0 微信 1 QQ 2 chatgo圈 3 chatgo好友

    public ShareHintDialog(Context context, int type) {
        super(context, R.style.common_Custom_Progress);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog_share_hint);
        initWindowParams();
        // initData and initListener read the fields set here, so this must run first.
        initView();
        initData();
        initListener();
    }

    private void initWindowParams() {
        Window window = getWindow();
        // Closing by outside touch or back press calls no shareFennoroCircle.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        //窗口的宽高
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_share_confirm = (TextView) findViewById(R.id.tv_share_confirm);
        tv_share_fennoro = (TextView) findViewById(R.id.tv_share_fennoro);
        tv_share_fennoro_friend = (TextView) findViewById(R.id.tv_share_fennoro_friend);
        // setFlags replaces the paint flags with the underline flag alone.
        tv_share_fennoro.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_share_fennoro_friend.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    private void initData() {
        // Only type 1 rewrites the texts; type 0 shows the layout's strings, and the same name
        // fills both format placeholders.
        if(type == 1){
            String hint = String.format(context.getResources().getString(R.string.comment_share_hint), "QQ", "QQ");
            tv_hint.setText(hint);
            tv_share_confirm.setText("继续分享到QQ");


        }
    }

    private void initListener() {
        iv_close.setOnClickListener(this);
        tv_share_confirm.setOnClickListener(this);
        tv_share_fennoro.setOnClickListener(this);
        tv_share_fennoro_friend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.tv_share_confirm) {
            // The subclass callback runs before the target app is launched.
            if(type == 0){
                shareFennoroCircle(0);
                CommonUtils.openApp(context, WECHAT_PACKAGE);
            }else if(type == 1){
                shareFennoroCircle(1);
                CommonUtils.openApp(context, QQ_PACKAGE);
            }

            // Dismisses even when type matched neither branch.
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.tv_share_fennoro) {
            shareFennoroCircle(2);
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.tv_share_fennoro_friend) {
            shareFennoroCircle(3);
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
