/*
 * Caches the avatar, two text views and the container of one friend list row for a RecyclerView
 * adapter, each found once by id.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

public class SubFriendViewHolder extends RecyclerView.ViewHolder {
    //头像
    public RoundImageView iv_head;
    //标准
    public TextView tv_top;
    //姓名
    public TextView tv_name;
    public View view_main;
    /**
     * The four lookups are independent, so their order does not matter. Any id missing from the
     * layout leaves its field null.
     */
    public SubFriendViewHolder(View itemView) {
        super(itemView);
        view_main  = itemView.findViewById(R.id.view_main);
        iv_head  = itemView.findViewById(R.id.iv_head);
        tv_name  = itemView.findViewById(R.id.tv_name);
        tv_top  = itemView.findViewById(R.id.tv_top);
    }
}
