/*
 * Share cell holder on the adapter library's BaseViewHolder, keeping the icon and name views found
 * once at construction.
 */
package com.valronex.comment.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valronex.comment.R;

/**
 * Share target cell: icon and name.
 */
public class ShareViewHolder extends BaseViewHolder {

    public ImageView iv_head;
    public TextView tv_name;

    /**
     * Each id must be in itemView's layout, else its field is null.
     */
    public ShareViewHolder(View itemView) {
        super(itemView);
        iv_head = itemView.findViewById(R.id.iv_head);
        tv_name = itemView.findViewById(R.id.tv_name);
    }
}
