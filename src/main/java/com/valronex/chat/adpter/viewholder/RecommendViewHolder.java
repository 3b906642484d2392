package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

/**
 * A recommended contact's row, kept as the row view's tag by the list adapters.
 */
public class RecommendViewHolder {
    public View view_main;
    public RoundImageView ivHead;
    public TextView tv_name;
    public TextView tv_id;
    public TextView tv_add;

    public RecommendViewHolder(View view) {
        view_main = view.findViewById(R.id.view_main);
        ivHead = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_id = view.findViewById(R.id.tv_id);
        tv_add = view.findViewById(R.id.tv_add);
    }
}
