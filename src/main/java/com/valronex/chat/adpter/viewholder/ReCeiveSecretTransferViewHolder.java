/*
 * Session row holder that adds an amount text and a red_packge container to the base session
 * views, both found by id once at construction.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class ReCeiveSecretTransferViewHolder extends BaseSessionViewHolder {
    public TextView tv_amount;
    public View red_packge;

    public ReCeiveSecretTransferViewHolder(@NonNull View itemView) {
        super(itemView);
        tv_amount = itemView.findViewById(R.id.tv_amount);
        red_packge = itemView.findViewById(R.id.red_packge);
    }
}
