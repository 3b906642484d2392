/*
 * Adds two TextViews, tv_amount and tv_blessing, and the container red_packge to the shared
 * session holder. Each is looked up by id once when the holder is built.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class SendTransferViewHolder extends BaseSessionViewHolder {

    public TextView tv_amount;
    public TextView tv_blessing;
    public View red_packge;
    public SendTransferViewHolder(View itemView) {
        super(itemView);
        tv_amount = itemView.findViewById(R.id.tv_amount);
        tv_blessing = itemView.findViewById(R.id.tv_blessing);
        red_packge = itemView.findViewById(R.id.red_packge);
    }
}
