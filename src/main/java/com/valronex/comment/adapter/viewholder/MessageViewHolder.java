/*
 * Holds the row's two round images and four texts, found once by id when the holder is made so
 * binding reuses them without searching.
 */
package com.valronex.comment.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valronex.comment.R;
import com.valronex.common.widget.RoundImageView;

/**
 * God message row: who, when, what they did, and the post it was about.
 */
public class MessageViewHolder extends RecyclerView.ViewHolder {

    public RoundImageView iv_head, iv_file;
    public TextView tv_name, tv_time, tv_comment, tv_content;

    /**
     * Each id must exist in the inflated row layout; a missing one leaves its field null.
     */
    public MessageViewHolder(View itemView) {
        super(itemView);
        iv_head = itemView.findViewById(R.id.iv_head);
        iv_file = itemView.findViewById(R.id.iv_file);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_comment = itemView.findViewById(R.id.tv_comment);
        tv_content = itemView.findViewById(R.id.tv_content);
    }
}
