/*
 * Caches the avatar, name, fans and state texts, plus the top and main containers, of one row
 * built on the com.chad.library BaseViewHolder.
 */
package com.valronex.comment.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valronex.comment.R;
import com.valronex.common.widget.RoundImageView;

public class RecommedFollowViewHolder extends BaseViewHolder {

    public RoundImageView iv_head;
    public TextView tv_name, tv_fans, tv_state;
    public View view_main, view_top;

    public RecommedFollowViewHolder(View itemView) {
        super(itemView);
        // These ids overlap with SearchViewHolder's; view_top is the only extra one, and it is
        // null if the row layout lacks it.
        iv_head = itemView.findViewById(R.id.iv_head);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_fans = itemView.findViewById(R.id.tv_fans);
        tv_state = itemView.findViewById(R.id.tv_state);
        view_top = itemView.findViewById(R.id.view_top);
        view_main = itemView.findViewById(R.id.view_main);
    }
}
