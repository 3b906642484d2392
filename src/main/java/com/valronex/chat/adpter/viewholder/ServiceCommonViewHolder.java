/*
 * Adds to BaseServiceViewHolder the title, time and text views of a plain notice row, each looked
 * up by id once in the constructor.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

/**
 * System notice row: title, time and text.
 */
public class ServiceCommonViewHolder extends BaseServiceViewHolder {
    public TextView tv_title;
    public TextView tv_time;
    public TextView tv_content;

    /**
     * An id missing from the inflated layout leaves that field null.
     */
    public ServiceCommonViewHolder(View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_content = itemView.findViewById(R.id.tv_content);
    }
}
