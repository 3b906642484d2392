/*
 * Shows a centered confirmation dialog with a title, a message and two text buttons, set up
 * through a fluent Builder. The Builder collects the texts, the two callbacks and the cancel flag,
 * and build() or show() hand it to the private constructor. When the dialog is created, onCreate
 * sizes the window, finds the views, fills them from the Builder and wires both buttons to
 * onClick. Each button click runs its optional callback and then dismisses the dialog.
 */
package com.valronex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valronex.common.R;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;

public class DialogConfirm extends Dialog implements View.OnClickListener {

    private Builder builder;

    private DialogConfirm(Builder builder) {
        super(builder.context, R.style.common_Custom_Progress);
        this.builder = builder;
    }

    private TextView tv_content, tv_title, tv_left, tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_my);
        // Window setup runs right after setContentView. initData and initListener must come after
        // initView, because they use the TextView fields it assigns.
        initWindowParams();
        initView();
        initData();
        initListener();
    }

    private void initWindowParams() {
        Window dialogWindow = getWindow();
        // One flag covers both outside touches and the back key, so with false only the two
        // buttons can close the dialog.
        setCanceledOnTouchOutside(builder.canceled);
        setCancelable(builder.canceled);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        final int scrWidth = CommonUtils.getScreenWidth();
        // The width is 80% of the screen width, truncated to an int; a 1080-pixel screen gives
        // 864.
        int dialogWidth = (int) (scrWidth * 0.8);
        lp.width = dialogWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
    }

    private void initData() {
        tv_content.setText(StringUtil.showName(builder.content));
        // A null or empty text leaves whatever the layout already shows in that view.
        if (!TextUtils.isEmpty(builder.left)) {
            tv_left.setText(builder.left);
        }
        if (!TextUtils.isEmpty(builder.right)) {
            tv_right.setText(builder.right);
        }
        if (!TextUtils.isEmpty(builder.title)) {
            tv_title.setText(builder.title);
        }
    }

    private void initListener() {
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, and the dialog is dismissed even when no callback was
        // set.
        if (v.getId() == R.id.tv_left) {
            if (builder.leftClick != null) {
                builder.leftClick.click();
            }
            dismiss();
        } else if(v.getId() == R.id.tv_right) {
            if (builder.rightClick != null) {
                builder.rightClick.click();
            }
            dismiss();
        }
    }

    public static class Builder {
        private boolean canceled = true;//点击外部是否可以取消dialog的显示
        private String title, content, left, right;
        private IClickListener leftClick, rightClick;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * Sets only the left callback; the left button keeps its layout text unless left() is also
         * called.
         */
        public Builder cancle(IClickListener leftClick) {
            this.leftClick = leftClick;
            return this;
        }

        public Builder confirm(IClickListener rightClick) {
            this.rightClick = rightClick;
            return this;
        }

        public Builder left(String left, IClickListener leftClick) {
            this.left = left;
            this.leftClick = leftClick;
            return this;
        }

        public Builder right(String right, IClickListener rightClick) {
            this.right = right;
            this.rightClick = rightClick;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceled) {
            this.canceled = canceled;
            return this;
        }

        /**
         * Returns the dialog unshown so the caller can keep a reference. show() instead creates
         * and shows a new dialog on every call and returns nothing.
         */
        public DialogConfirm build() {
            DialogConfirm dialog = new DialogConfirm(this);
            return dialog;
        }

        public void show() {
            DialogConfirm dialog = new DialogConfirm(this);
            dialog.show();
        }
    }

    public interface IClickListener {
        void click();
    }

}
