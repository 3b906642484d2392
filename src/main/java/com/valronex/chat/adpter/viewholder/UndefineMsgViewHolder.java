/*
 * Adds nothing to the shared session holder; the constructor only passes the row view up.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;

public class UndefineMsgViewHolder extends BaseSessionViewHolder {
    public UndefineMsgViewHolder(View itemView) {
        super(itemView);
    }
}
