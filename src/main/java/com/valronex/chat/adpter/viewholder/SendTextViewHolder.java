/*
 * Gives the shared session holder one extra TextView, tvText, looked up a single time when the row
 * is created.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class SendTextViewHolder extends BaseSessionViewHolder {
    public TextView tvText;
    public SendTextViewHolder(View itemView) {
        super(itemView);
        tvText = (TextView) itemView.findViewById(R.id.tvText);
    }
}
