/*
 * Shows a centred dialog for one comment on a circle post, offering copy and delete. onCreate
 * shows delete only when the stored user id is present and equals the comment's author and a
 * presenter was given. A tap on either action runs that action and then dismisses the dialog.
 * Delete passes the post's list position and the comment id to the presenter.
 */
package com.valronex.mine.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import chat.valronex.base.bean.GetCircleBean;

import com.valronex.common.utils.UserUtils;
import com.valronex.mine.R;
import com.valronex.mine.mvp.presenter.CirclePresenter;

/**
 * 圈子评论 dialog: copy a comment's text, or delete it when it is the user's own.
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

    private CirclePresenter presenter;
    private GetCircleBean.CircleListBean.DataBean.EvaluateListBean comment;
    private int circlePosition;

    public CommentDialog(Context context, CirclePresenter presenter, String circleId,
                         GetCircleBean.CircleListBean.DataBean.EvaluateListBean comment, int circlePosition) {
        super(context, R.style.common_comment_dialog);
        this.presenter = presenter;
        this.comment = comment;
        this.circlePosition = circlePosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_dialog_comment);
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.copyTv).setOnClickListener(this);
        TextView deleteTv = findViewById(R.id.deleteTv);
        // Calling equals on the stored id means a comment whose author id is null counts as not
        // the user's own, and the null check covers the state with no stored user.
        boolean own = UserUtils.getUserId() != null && UserUtils.getUserId().equals(comment.getUserId());
        deleteTv.setVisibility(own && presenter != null ? View.VISIBLE : View.GONE);
        deleteTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.copyTv) {
            ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(comment.getContent());
        } else if (v.getId() == R.id.deleteTv) {
            presenter.deleteComment(circlePosition, comment.getId());
        }
        dismiss();
    }
}
