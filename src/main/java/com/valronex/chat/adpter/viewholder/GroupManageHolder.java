/*
 * Plain holder, not a RecyclerView.ViewHolder, that looks up a group-owner image, a head image, a
 * name text, a selection image and an item view inside a given view.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

public class GroupManageHolder {
    public ImageView iv_group_owner_head;
    public RoundImageView iv_head;
    public TextView tv_name;
    public ImageView iv_select;
    public View view_item;

    public GroupManageHolder(View view) {
        // The passed view must not be null; it is searched once and not kept as a field.
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        iv_group_owner_head = view.findViewById(R.id.iv_group_owner_head);
        iv_select = view.findViewById(R.id.iv_select);
        view_item = view.findViewById(R.id.view_item);
    }
}
