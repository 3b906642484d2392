/*
 * Adds the container red_packge and the TextView tv_amount to the shared session holder. Each is
 * found by id once, and the order of the two lookups has no effect.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class SendSecretTransferViewHolder extends BaseSessionViewHolder {
    public View red_packge;
    public TextView tv_amount;
    public SendSecretTransferViewHolder(View itemView) {
        super(itemView);
        tv_amount = itemView.findViewById(R.id.tv_amount);
        red_packge = itemView.findViewById(R.id.red_packge);
    }
}
