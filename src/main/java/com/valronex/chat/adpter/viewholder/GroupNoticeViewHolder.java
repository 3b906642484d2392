/*
 * Recycler row holder that extends RecyclerView.ViewHolder directly. It finds a main container, a
 * source image, content, name, time and detail texts, a head image and a state image once at
 * construction, so binding can set them without further searches.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;
import com.valronex.common.widget.RoundRectImageView;

public class GroupNoticeViewHolder extends RecyclerView.ViewHolder {
    public View view_main;
    public RoundRectImageView iv_source;
    public TextView tv_content;
    public TextView tv_name;
    public TextView tv_time;
    public TextView tv_detail;
    public RoundImageView iv_head;
    public ImageView iv_state ;


    public GroupNoticeViewHolder(@NonNull View itemView) {
        super(itemView);
        view_main = itemView.findViewById(R.id.view_main);
        iv_source = itemView.findViewById(R.id.iv_source);
        tv_content = itemView.findViewById(R.id.tv_content);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_detail = itemView.findViewById(R.id.tv_detail);
        iv_head = itemView.findViewById(R.id.iv_head);
        // Each field is null if its id is missing from the inflated row, so the layout must define
        // all eight ids.
        iv_state = itemView.findViewById(R.id.iv_state);
    }
}
