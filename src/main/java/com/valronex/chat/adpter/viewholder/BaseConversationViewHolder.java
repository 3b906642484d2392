/*
 * The six views of a conversation row are looked up by id once, in the constructor, so binding
 * code reads the public fields instead of searching the row again. An id the inflated layout lacks
 * leaves its field null, so binding code must allow for that in any layout missing one.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

/**
 * The views a conversation row has in both the list and the grid layout.
 */
public class BaseConversationViewHolder extends RecyclerView.ViewHolder {
    /**
     * Found by the root id, so it may be a child of itemView and not itemView itself.
     */
    public View root;
    public RoundImageView iv_head;
    public TextView tv_name;
    public TextView tv_count;
    public TextView tv_time;
    public TextView tv_content;

    public BaseConversationViewHolder(@NonNull View itemView) {
        super(itemView);
        root = itemView.findViewById(R.id.root);
        iv_head = itemView.findViewById(R.id.iv_head);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_count = itemView.findViewById(R.id.tv_count);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_content = itemView.findViewById(R.id.tv_content);
    }
}
