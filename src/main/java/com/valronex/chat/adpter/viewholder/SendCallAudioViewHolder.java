/*
 * Adds one TextView to the shared session holder, found by id tvText once when the holder is
 * built.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class SendCallAudioViewHolder extends BaseSessionViewHolder {
    public TextView tvText;
    public SendCallAudioViewHolder(View itemView) {
        super(itemView);
        tvText = (TextView) itemView.findViewById(R.id.tvText);
    }
}
