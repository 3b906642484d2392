/*
 * Adds no fields or logic to the shared service holder; the constructor only passes the row view
 * up.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;

public class ServiceRedPacketViewHolder extends BaseServiceViewHolder {
    public ServiceRedPacketViewHolder(View itemView) {
        super(itemView);
    }
}
