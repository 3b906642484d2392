/*
 * Grid variant of BaseConversationViewHolder that adds no views or behaviour of its own.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;

public class ConversationGridViewHolder extends BaseConversationViewHolder {
    public ConversationGridViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
