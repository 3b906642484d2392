/*
 * Recycler row holder that extends RecyclerView.ViewHolder directly, for a row with a root view, a
 * head image, and name, message, accept, refuse and status texts, all found by id once.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

public class NewFriendViewHolder extends RecyclerView.ViewHolder {
    public RoundImageView ivHead;
    public TextView tv_name;
    public TextView tv_message;
    public TextView tv_accept;
    public TextView tv_refuse;
    public TextView tv_status;
    public View root;

    public NewFriendViewHolder(@NonNull View itemView) {
        super(itemView);
        root = itemView.findViewById(R.id.root);
        // The head image is read from iv_head but stored in ivHead. Every other field here has the
        // same name as its id.
        ivHead = itemView.findViewById(R.id.iv_head);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_message = itemView.findViewById(R.id.tv_message);
        tv_accept = itemView.findViewById(R.id.tv_accept);
        tv_refuse = itemView.findViewById(R.id.tv_refuse);
        tv_status = itemView.findViewById(R.id.tv_status);
    }
}
