/*
 * Session row holder whose only addition to the base session views is one tvText view, found once
 * by id.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class ReceiveCallVideoViewHolder extends BaseSessionViewHolder {
    public TextView tvText;

    public ReceiveCallVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        tvText = itemView.findViewById(R.id.tvText);
    }
}
