/*
 * Base holder for rows that share a header, text body, counters, report icon and nested comment
 * list but differ in a media section. The constructor stores the context and view type, hands the
 * row's ViewStub to the subclass's initSubView to inflate that section, and then looks up the
 * common views.
 */
package com.valronex.comment.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.widget.ExpandTextView;

import com.valronex.comment.R;
import com.valronex.comment.widget.GodCommentListView;
import com.valronex.common.widget.RoundImageView;

/***
 * 说明：神评 ViewHolder
 *
 * */
public abstract class GodtViewHolder extends RecyclerView.ViewHolder {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public RoundImageView iv_head;
    public TextView tv_name, tv_time, tv_zan, tv_cai, tv_comment, tv_share;
    public Context context;
    public ExpandTextView tv_content;
    public GodCommentListView commentList;
    public TextView tv_state, tv_grade;
    public ImageView iv_report;
    public int viewType;

    public GodtViewHolder(View itemView, int viewType) {
        super(itemView);
        this.context = itemView.getContext();
        this.viewType = viewType;
        // initSubView runs inside this super constructor, before the subclass's own field
        // initializers. Fields it sets must therefore have no initializer, or that initializer
        // would overwrite them once this constructor returns. context is assigned first because
        // subclasses use it here.
        initSubView(viewType, (ViewStub) itemView.findViewById(R.id.view_stub));
        iv_head = itemView.findViewById(R.id.iv_head);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_content = itemView.findViewById(R.id.tv_content);
        tv_zan = itemView.findViewById(R.id.tv_zan);
        tv_cai = itemView.findViewById(R.id.tv_cai);
        tv_comment = itemView.findViewById(R.id.tv_comment);
        tv_share = itemView.findViewById(R.id.tv_share);
        iv_report = itemView.findViewById(R.id.iv_report);
        commentList = itemView.findViewById(R.id.commentList);
        tv_state = itemView.findViewById(R.id.tv_state);
        tv_grade = itemView.findViewById(R.id.tv_grade);
    }

    public abstract void initSubView(int viewType, ViewStub stub);
}
