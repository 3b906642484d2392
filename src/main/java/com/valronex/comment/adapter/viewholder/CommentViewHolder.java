/*
 * Holds the views of one comment row so the adapter can bind each recycled row without repeated id
 * lookups. These are the avatar, name, time, content, the reply, cai and zan counters, a top
 * marker and a nested SubCommentListView.
 */
package com.valronex.comment.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valronex.comment.R;
import com.valronex.comment.widget.SubCommentListView;
import com.valronex.common.widget.RoundImageView;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_top, tv_time, tv_name, tv_content;
    public TextView tv_reply, tv_cai, tv_zan;
    public RoundImageView iv_head;
    public View view_top;
    public SubCommentListView commentList;

    //一级评论
    public CommentViewHolder(View itemView) {
        // Every field is resolved once per inflated row. When RecyclerView recycles the holder,
        // the same references are reused for the next item, so binding code must reset any state
        // it changed.
        super(itemView);
        tv_top = itemView.findViewById(R.id.tv_top);
        iv_head = itemView.findViewById(R.id.iv_head);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_zan = itemView.findViewById(R.id.tv_zan);
        tv_cai = itemView.findViewById(R.id.tv_cai);
        tv_content = itemView.findViewById(R.id.tv_content);
        commentList = itemView.findViewById(R.id.commentList);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_reply = itemView.findViewById(R.id.tv_reply);
        view_top = itemView.findViewById(R.id.view_top);
    }
}
