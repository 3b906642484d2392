/*
 * Caches the main container, avatar, close, state and name views of one row, built on the
 * com.chad.library BaseViewHolder rather than the plain RecyclerView holder.
 */
package com.valronex.comment.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valronex.comment.R;
import com.valronex.common.widget.RoundImageView;

public class FollowViewHolder extends BaseViewHolder {

    public RoundImageView iv_head;
    public TextView tv_name;
    public ImageView iv_state;
    public View view_main;
    /**
     * Typed as plain View, so without a cast only generic operations such as visibility or click
     * listeners are available.
     */
    public View iv_close;

    public FollowViewHolder(View itemView) {
        super(itemView);
        view_main = itemView.findViewById(R.id.view_main);
        iv_head = itemView.findViewById(R.id.iv_head);
        iv_close = itemView.findViewById(R.id.iv_close);
        iv_state = itemView.findViewById(R.id.iv_state);
        tv_name = itemView.findViewById(R.id.tv_name);
    }
}
