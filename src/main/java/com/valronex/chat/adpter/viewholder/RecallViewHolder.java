/*
 * Session row holder whose only addition to the base views is a tip text, found once by id.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class RecallViewHolder extends BaseSessionViewHolder {
    public TextView tv_tip;
    public RecallViewHolder(@NonNull View itemView) {
        super(itemView);
        tv_tip = itemView.findViewById(R.id.tv_tip);
    }
}
