/*
 * Session row holder that adds a single tvText view to the base session views, looked up once at
 * construction.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class ReceiveCallAudioViewHolder extends BaseSessionViewHolder {
    public TextView tvText;

    public ReceiveCallAudioViewHolder(@NonNull View itemView) {
        super(itemView);
        tvText = itemView.findViewById(R.id.tvText);
    }
}
