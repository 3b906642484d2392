/*
 * Full-screen guide dialog that steps through four fixed messages. Taps on the root, the text or
 * the arrow advance index by one, update the text and report the new index through next. Tapping
 * the close view, or advancing past the last message, dismisses. index starts at 0, so one
 * instance walks the messages once.
 */
package com.valronex.mine.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.common.utils.CommonUtils;
import com.valronex.mine.R;

/**
 * 引导Dialog
 */

public abstract class NavigationDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String[] contents = {"盒子，这里有一处与好友说悄悄话而不留痕迹的地方，你懂得！",
            "炫富、晒狗粮，都已弱爆了。在这里有不一样的朋友圈。",
            "美女帅哥、奇葩趣事，随你调侃。只有你想不到的，没有你做不到的。",
            "只要你想要的，我们都会尽力满足你。。"};
    private View root;
    private TextView tv_content;
    private ImageView iv_next;
    private View view_close;
    /**
     * Position in contents, kept within 0..contents.length-1 by the check in onClick.
     */
    private int index;

    public NavigationDialog(Context context) {
        super(context, R.style.common_MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_dialog_navigation);
        initWindowParams();
        initView();
        initData();
        initListeners();
    }

    private void initWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.TOP);
        window.setAttributes(params);
    }

    private void initView() {
        root = findViewById(R.id.root);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        view_close = findViewById(R.id.view_close);
    }

    private void initData() {
        tv_content.setText(contents[index]);
    }

    private void initListeners() {
        root.setOnClickListener(this);
        tv_content.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        view_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_content || id == R.id.iv_next || id == R.id.root) {
            // With four messages, three taps move index 0→1→2→3 and call next with 1, 2 and 3. The
            // fourth tap dismisses without calling next.
            if (index >= contents.length - 1) {
                dismiss();
                return;
            }
            index++;
            tv_content.setText(contents[index]);
            // Index 3 is the last message. Only when it appears is the arrow resized to 158×181 dp
            // and swapped for the begin image.
            if (index == 3) {
                ViewGroup.LayoutParams params = iv_next.getLayoutParams();
                params.width = CommonUtils.dp2px(context, 158);
                params.height = CommonUtils.dp2px(context, 181);
                iv_next.setLayoutParams(params);
                iv_next.setImageResource(R.mipmap.mine_navigation_arrow_begin);
            }
            next(index);
        } else if (id == R.id.view_close) {
            dismiss();
        }
    }

    public abstract void next(int index);

    @Override
    public void dismiss() {
        // The guard makes a repeated dismiss call do nothing once the dialog is already hidden.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
