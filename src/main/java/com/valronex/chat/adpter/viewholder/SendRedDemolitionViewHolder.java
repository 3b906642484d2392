/*
 * Extends the shared session holder with a single TextView found by id tv_tip, resolved once in
 * the constructor.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class SendRedDemolitionViewHolder extends BaseSessionViewHolder {
    public TextView tv_tip;
    public SendRedDemolitionViewHolder(View itemView) {
        super(itemView);
        tv_tip = itemView.findViewById(R.id.tv_tip);
    }
}
