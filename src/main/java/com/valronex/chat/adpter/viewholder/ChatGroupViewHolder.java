package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

/**
 * A row of the group list: the group's portrait and name.
 */
public class ChatGroupViewHolder extends BaseViewHolder {
    public RoundImageView iv_head;
    public TextView tv_name;

    public ChatGroupViewHolder(View view) {
        super(view);
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
    }
}
