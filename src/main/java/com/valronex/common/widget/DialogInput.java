/*
 * Shows a centered text-entry dialog with a title, an input field, a clear icon and two buttons,
 * and hands the typed text to a callback for each button. The Builder stores the labels, hint,
 * callbacks and cancel flag. onCreate sets the layout, sizes the window, finds the views, applies
 * the texts and wires the listeners, in that order because each step uses fields the previous one
 * set. A button without a callback just dismisses; a button with one leaves dismissal to that
 * callback, which receives the dialog.
 */
package com.valronex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.common.R;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;

/**
 * 输入框
 * 1.左右按钮和点击事件，只写一个默认为取消
 * 2.如果不写点击事件，默认消失
 *
 */
public class DialogInput extends Dialog implements View.OnClickListener {

    private Builder builder;
    private TextView tv_title;
    private EditText et_input;
    private TextView tv_left;
    private TextView tv_right;
    private ImageView iv_clear;

    private DialogInput(Builder builder) {
        super(builder.context, R.style.common_Custom_Progress);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_input);
        initWindowParams();
        initView();
        initData();
        initListener();
    }


    /**
     * dialog setting
     */
    private void initWindowParams() {

        Window window = this.getWindow();
        this.setCanceledOnTouchOutside(builder.canceled);//点击dialog外是否消失
        this.setCancelable(builder.canceled);//点击回退是否消失
        window.setGravity(Gravity.CENTER);//居中显示
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 90 percent of the screen width from CommonUtils, truncated to int: a 1080-pixel
        // screen gives 972.
        lp.width = (int) (CommonUtils.getScreenWidth() * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_input = (EditText) findViewById(R.id.et_input);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);

        // Focus is requested as soon as the views exist, so the input field is active when the
        // dialog appears.
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
    }

    private void initData() {
        // The title is always set, from content through StringUtil.showName. The labels and hint
        // replace the layout's own text only when they are non-empty; otherwise the layout's text
        // stays.
        tv_title.setText(StringUtil.showName(builder.content));
        if (!TextUtils.isEmpty(builder.left)) {
            tv_left.setText(builder.left);
        }
        if (!TextUtils.isEmpty(builder.right)) {
            tv_right.setText(builder.right);
        }
        if(!TextUtils.isEmpty(builder.hint)){
            et_input.setHint(builder.hint);
        }
    }

    private void initListener() {
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Visibility follows the trimmed text, so input made only of spaces hides the clear
               // icon even though the field is not empty.
               String str = s.toString().trim();
               iv_clear.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each button callback gets the current text passed through StringUtil.showName. The
        // dialog stays open after the callback, so the callback can check the input and choose
        // when to dismiss.
        if (v.getId() == R.id.tv_left) {
            if (builder.leftClick != null) {
                builder.leftClick.click(DialogInput.this,StringUtil.showName(et_input.getText().toString()));
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.tv_right) {
            if (builder.rightClick != null) {
                builder.rightClick.click(DialogInput.this,StringUtil.showName(et_input.getText().toString()));
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.iv_clear) {
            // Setting the text triggers afterTextChanged, which hides the clear icon again.
            et_input.setText("");
        }
    }

    public static class Builder {
        private Context context;
        private String content;
        private String hint;
        private String left;
        private IClickListener leftClick;
        private String right;
        private IClickListener rightClick;
        private boolean canceled = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }
        public Builder hint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * cancle and confirm set only the callbacks and keep the layout's button labels. left and
         * right set a label and a callback together. If both are called for the same side, the
         * later call's callback wins.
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



        /**
         * This flag also controls back-key cancelling, because initWindowParams passes it to both
         * setters.
         */
        public Builder canceledOnTouchOutside(boolean canceled) {//设置点击返回键是否可取消
            this.canceled = canceled;
            return this;
        }


        public DialogInput build() {
            return new DialogInput(this);
        }

        public void show() {
            new DialogInput(this).show();
        }
    }

    public interface IClickListener {
        void click(Dialog dialog,String input);
    }
}
