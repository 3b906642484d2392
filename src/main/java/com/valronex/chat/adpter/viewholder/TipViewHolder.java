/*
 * Adds one TextView, tv_tip, to the shared session holder, found once by id in the constructor.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class TipViewHolder extends BaseSessionViewHolder {
    public TextView tv_tip;
    public TipViewHolder(View itemView) {
        super(itemView);
        tv_tip = itemView.findViewById(R.id.tv_tip);
    }
}
