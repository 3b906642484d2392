/*
 * RecyclerView holder for one friend-message row. It keeps the avatar, attached-file image, name,
 * comment, time and content views, each looked up once from the row view.
 */
package com.valronex.mine.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valronex.common.widget.RoundImageView;
import com.valronex.common.widget.RoundRectImageView;
import com.valronex.mine.R;

public class FriendMessageViewHolder extends RecyclerView.ViewHolder {

    public RoundImageView iv_head;
    public RoundRectImageView iv_file;
    public TextView tv_name;
    public TextView tv_comment;
    public TextView tv_time;
    public TextView tv_content;

    /**
     * Each lookup is a checked cast, so a view of another type under one of these ids fails when
     * the row is created; a missing id leaves the field null.
     */
    public FriendMessageViewHolder(View view) {
        super(view);
        iv_head = (RoundImageView) view.findViewById(R.id.iv_head);
        iv_file = (RoundRectImageView) view.findViewById(R.id.iv_file);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
    }
}
