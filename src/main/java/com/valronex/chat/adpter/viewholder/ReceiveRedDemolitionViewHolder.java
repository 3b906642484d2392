/*
 * Session row holder that adds only a tip text, looked up once by id, to the base's time, name,
 * avatar and error views.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class ReceiveRedDemolitionViewHolder extends BaseSessionViewHolder {
    public TextView tv_tip;
    public ReceiveRedDemolitionViewHolder(@NonNull View itemView) {
        super(itemView);
        tv_tip = itemView.findViewById(R.id.tv_tip);
    }
}
