/*
 * Has the plain notice row's three text views plus a confirm button, each looked up by id once.
 * Because it is a separate holder class, invite rows can use a layout that has the button.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

/**
 * Group invite / join request row: title, time, text and the "去确认" button.
 */
public class ServiceGroupInviteViewHolder extends BaseServiceViewHolder {
    public TextView tv_title;
    public TextView tv_time;
    public TextView tv_content;
    /**
     * Only looked up here; this class sets no click listener on it.
     */
    public TextView tv_confirm;

    public ServiceGroupInviteViewHolder(View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_content = itemView.findViewById(R.id.tv_content);
        tv_confirm = itemView.findViewById(R.id.tv_confirm);
    }
}
