package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

/**
 * A row of the add-friend screen: head, name, id, the add button and the "recommended" header.
 */
public class AddFriendViewHolder extends BaseViewHolder {
    public RoundImageView iv_head;
    public TextView tv_name;
    public TextView tv_id;
    public TextView tv_add_friend;
    public TextView tv_top;

    public AddFriendViewHolder(View view) {
        super(view);
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_id = view.findViewById(R.id.tv_id);
        tv_add_friend = view.findViewById(R.id.tv_add_friend);
        tv_top = view.findViewById(R.id.tv_top);
    }
}
