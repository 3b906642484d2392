/*
 * Caches the views of one selectable list row so a RecyclerView adapter can bind data without
 * searching the layout again. The constructor resolves all seven views once.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

public class SelectViewHolder extends RecyclerView.ViewHolder {
    //内容
    public TextView tv_content;
    //选择
    public ImageView cb_select;
    //姓名
    public TextView tv_name;
    //头像
    public RoundImageView iv_head;
    public View view_top;
    public ImageView iv_right;
    public View view_main;
    /**
     * Each lookup yields null when the inflated row has no view with that id, so the layout given
     * here must define every one of them.
     */
    public SelectViewHolder(View itemView) {
        super(itemView);
        cb_select = itemView.findViewById(R.id.cb_select);
        tv_content = itemView.findViewById(R.id.tv_content);
        tv_name = itemView.findViewById(R.id.tv_name);
        iv_head = itemView.findViewById(R.id.iv_head);
        view_top = itemView.findViewById(R.id.view_top);
        iv_right = itemView.findViewById(R.id.iv_right);
        view_main = itemView.findViewById(R.id.view_main);
    }
}
