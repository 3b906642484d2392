/*
 * A centred dialog for one comment. It copies the comment's text to the clipboard or, for the
 * signed-in user's own comment, offers deletion. Subclasses supply delete, which receives the bean
 * and list position given to the constructor. Both actions close the dialog.
 */
package com.valronex.comment.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valronex.comment.R;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.utils.UserUtils;

/**
 *
 * 复制评论弹窗
 */

public abstract class CopyDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private GodCommentBean.EvaluateBean bean;
    private int itemPosition;

    public CopyDialog(Context mContext, GodCommentBean.EvaluateBean bean, int itemPosition) {
        super(mContext, R.style.common_comment_dialog);
        this.mContext = mContext;
        this.bean = bean;
        this.itemPosition = itemPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog_copy);

        initWindowParams();
        initView();
    }

    private void initWindowParams() {
        Window window = getWindow();

        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = window.getAttributes();
        // 65% of the default display width, for example 702 px on a 1080 px display. The height
        // keeps its existing window attribute.
        lp.width = (int) (d.getWidth() * 0.65); // 设置宽度为屏幕宽度的0.65

        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
    }

    private void initView() {
        TextView copyTv = findViewById(R.id.copyTv);
        copyTv.setOnClickListener(this);

        TextView deleteTv = findViewById(R.id.deleteTv);
        // The delete option is visible only when the bean and its user id are non-null and that id
        // equals the current user's id.
        deleteTv.setVisibility(bean != null && bean.getUserId() != null && bean.getUserId().equals(UserUtils.getUserId()) ? View.VISIBLE : View.GONE);
        deleteTv.setOnClickListener(this);
    }

    public abstract void delete(GodCommentBean.EvaluateBean bean, int position);

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.copyTv) {
            if (bean != null) {
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Appending an empty string turns the content into a String for the clipboard.
                // With a null bean nothing is copied, but the dialog still closes.
                cmb.setText(bean.getContent() + "");
            }
            dismiss();
        } else if (v.getId() == R.id.deleteTv) {
            // Deletion is left to the subclass and runs before the dialog closes.
            delete(bean, itemPosition);
            dismiss();
        }
    }
}
