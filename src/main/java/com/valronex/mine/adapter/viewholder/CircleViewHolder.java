/*
 * Base holder for feed rows in a RecyclerView. The constructor first lets the subclass fill the
 * row's ViewStub with the body for its viewType, then looks up the shared header, text, audio,
 * like and comment widgets. Subclasses such as VideoViewHolder pass a fixed TYPE_ constant and
 * implement initSubView. Because the stub is filled before the common lookups, those public fields
 * are still null while initSubView runs.
 */
package com.valronex.mine.adapter.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.valronex.base.widget.ExpandTextView;

import com.valronex.common.widget.RoundImageView;
import com.valronex.mine.R;
import com.valronex.mine.widgets.CommentListView;
import com.valronex.mine.widgets.PraiseListView;

public abstract class CircleViewHolder extends RecyclerView.ViewHolder {
    /**
     * URL
     */
    public static final int TYPE_URL = 1;
    /**
     * 图片
     */
    public static final int TYPE_IMAGE = 2;
    /**
     * 视频
     */
    public static final int TYPE_VIDEO = 3;

    public View below;
    public RoundImageView headIv;
    public TextView nameTv;
    public ExpandTextView contentTv;
    public TextView timeTv;
    public TextView snsBtn;
    public PraiseListView praiseListView;
    public LinearLayout digCommentBody;
    public CommentListView commentList;
    public View complaint;//投诉
    public View comment_line;//投诉和赞之间的下划线
    public View view_recommend;//推荐的文章

    public int viewType;//需要配置此类型

    public TextView tv_address, tv_audio_time;
    public View view_audio;
    public ImageView iv_ripple;
    public TextView tvZan;
    public AnimationDrawable spinnerRipple;

    public CircleViewHolder(View itemView, int viewType) {
        super(itemView);

        // viewType is stored before initSubView is called, so a subclass can already read it
        // there.
        this.viewType = viewType;

        // The stub goes to the subclass as found; a layout without R.id.viewStub hands over null,
        // which VideoViewHolder rejects with an exception.
        ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.viewStub);
        initSubView(viewType, viewStub);

        headIv = (RoundImageView) itemView.findViewById(R.id.headIv);
        nameTv = (TextView) itemView.findViewById(R.id.nameTv);
        tv_address = (TextView) itemView.findViewById(R.id.tv_address);
        view_audio = itemView.findViewById(R.id.view_audio);
        iv_ripple = (ImageView) itemView.findViewById(R.id.iv_ripple);
        // The cast requires iv_ripple to have an AnimationDrawable background; any other
        // background throws ClassCastException here, while the row is being built.
        spinnerRipple = (AnimationDrawable) iv_ripple.getBackground();
        tv_audio_time = (TextView) itemView.findViewById(R.id.tv_audio_time);
        contentTv = (ExpandTextView) itemView.findViewById(R.id.contentTv);
        timeTv = (TextView) itemView.findViewById(R.id.timeTv);
        snsBtn = (TextView) itemView.findViewById(R.id.snsBtn);
        tvZan = (TextView) itemView.findViewById(R.id.tv_zan);
        praiseListView = (PraiseListView) itemView.findViewById(R.id.praiseListView);
        digCommentBody = (LinearLayout) itemView.findViewById(R.id.digCommentBody);
        commentList = (CommentListView) itemView.findViewById(R.id.commentList);
        complaint = itemView.findViewById(R.id.complaint);
        comment_line = itemView.findViewById(R.id.comment_line);
        view_recommend = itemView.findViewById(R.id.view_recommend);
        below = itemView.findViewById(R.id.below);
    }

    /**
     * 子类实现,根据type显示内容部分的视图
     *
     * @param viewType
     * @param viewStub
     */
    public abstract void initSubView(int viewType, ViewStub viewStub);
}
