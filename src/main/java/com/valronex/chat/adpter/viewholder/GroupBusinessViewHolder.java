/*
 * Recycler row holder that binds a head image plus tv_call, tv_mail, tv_adress and tv_name texts
 * by id once. It extends RecyclerView.ViewHolder directly, so it has none of the session base's
 * cached lookups or click forwarding.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

public class GroupBusinessViewHolder extends RecyclerView.ViewHolder {
    public RoundImageView iv_head;
    public TextView tv_call;
    public TextView tv_mail;
    public TextView tv_adress;
    public TextView tv_name;

    public GroupBusinessViewHolder(@NonNull View itemView) {
        super(itemView);
        iv_head = itemView.findViewById(R.id.iv_head);
        tv_call = itemView.findViewById(R.id.tv_call);
        tv_mail = itemView.findViewById(R.id.tv_mail);
        tv_adress = itemView.findViewById(R.id.tv_adress);
        tv_name = itemView.findViewById(R.id.tv_name);
    }
}
