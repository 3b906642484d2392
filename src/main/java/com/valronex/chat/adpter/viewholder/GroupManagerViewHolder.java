package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valronex.chat.R;

/**
 * A cell of the managers screen: head, owner/manager title and the delete mark.
 */
public class GroupManagerViewHolder extends BaseViewHolder {
    public ImageView iv_head;
    public TextView tv_title;
    public View view_delete;

    public GroupManagerViewHolder(View view) {
        super(view);
        iv_head = view.findViewById(R.id.iv_head);
        tv_title = view.findViewById(R.id.tv_title);
        view_delete = view.findViewById(R.id.view_delete);
    }
}
