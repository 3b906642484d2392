/*
 * Session row holder that adds one text view, tvText, found once by id, on top of the base session
 * views.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class ReceiveTextViewHolder extends BaseSessionViewHolder {
    public TextView tvText;

    public ReceiveTextViewHolder(@NonNull View itemView) {
        super(itemView);
        tvText = itemView.findViewById(R.id.tvText);
    }
}
