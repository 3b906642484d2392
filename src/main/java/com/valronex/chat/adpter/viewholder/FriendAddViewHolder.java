/*
 * Plain recycler row holder with a main container, a head image, and name, top, inform, agree and
 * state texts. It extends RecyclerView.ViewHolder directly, so unlike the session holders it has
 * no adapter link, view cache or child-click forwarding. Any listeners must be attached to these
 * public fields directly.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

public class FriendAddViewHolder extends RecyclerView.ViewHolder {
    public View view_main;
    public RoundImageView iv_head;
    public TextView tv_name;
    public TextView tv_top;
    public TextView tv_inform;
    public TextView tv_agree;
    public TextView tv_state;

    public FriendAddViewHolder(@NonNull View itemView) {
        super(itemView);
        view_main = itemView.findViewById(R.id.view_main);
        iv_head = itemView.findViewById(R.id.iv_head);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_top = itemView.findViewById(R.id.tv_top);
        tv_inform = itemView.findViewById(R.id.tv_inform);
        tv_agree = itemView.findViewById(R.id.tv_agree);
        tv_state = itemView.findViewById(R.id.tv_state);
    }
}
