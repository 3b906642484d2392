/*
 * Caches, by id, the avatar, name, fans, state, grade and main container views of one list row, so
 * binding a recycled row needs no further lookups.
 */
package com.valronex.comment.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valronex.comment.R;
import com.valronex.common.widget.RoundImageView;

public class AttetnionViewHolder extends RecyclerView.ViewHolder {
    public RoundImageView iv_head;
    public TextView tv_name;
    public TextView tv_fans, tv_state, tv_grade;
    public View view_main;

    /**
     * findViewById returns null for any id missing from the inflated layout, so the layout used
     * for this holder must contain all six ids.
     */
    public AttetnionViewHolder(View itemView) {
        super(itemView);
        iv_head = itemView.findViewById(R.id.iv_head);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_fans = itemView.findViewById(R.id.tv_fans);
        tv_state = itemView.findViewById(R.id.tv_state);
        tv_grade = itemView.findViewById(R.id.tv_grade);
        view_main = itemView.findViewById(R.id.view_main);
    }
}
