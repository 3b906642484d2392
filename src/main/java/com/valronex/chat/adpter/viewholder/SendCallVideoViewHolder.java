/*
 * Has the same shape as the audio-call holder: the shared session holder plus one TextView looked
 * up by id tvText.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class SendCallVideoViewHolder extends BaseSessionViewHolder {
    public TextView tvText;
    public SendCallVideoViewHolder(View itemView) {
        super(itemView);
        tvText = (TextView) itemView.findViewById(R.id.tvText);
    }
}
