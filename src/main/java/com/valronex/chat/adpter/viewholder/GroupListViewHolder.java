/*
 * The views of a group row are looked up by id once, when the holder is built. The header
 * (tv_title) and the row body (view_main) are separate views in one item layout, so one view type
 * covers rows with and without a header. An id missing from the layout leaves that field null.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

/**
 * A group row with its latest message, unread count and time, under an optional header.
 */
public class GroupListViewHolder extends RecyclerView.ViewHolder {
    /**
     * The row body, apart from the header view above it.
     */
    public View view_main;
    public TextView tv_title;
    public RoundImageView iv_head;
    public TextView tv_name;
    public TextView tvContent;
    /**
     * Unread count; tv_time sits beside it for the latest message's time.
     */
    public TextView tv_count;
    public TextView tv_time;

    public GroupListViewHolder(@NonNull View itemView) {
        super(itemView);
        view_main = itemView.findViewById(R.id.view_main);
        tv_title = itemView.findViewById(R.id.tv_title);
        iv_head = itemView.findViewById(R.id.iv_head);
        tv_name = itemView.findViewById(R.id.tv_name);
        tvContent = itemView.findViewById(R.id.tv_content);
        tv_count = itemView.findViewById(R.id.tv_count);
        tv_time = itemView.findViewById(R.id.tv_time);
    }
}
