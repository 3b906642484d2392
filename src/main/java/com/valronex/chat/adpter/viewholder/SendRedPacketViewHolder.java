/*
 * Adds three views to the shared session holder: the container red_packge and two TextViews,
 * tv_blessing and tv_details. All three are resolved once by id in the constructor so binding code
 * can reuse them.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class SendRedPacketViewHolder extends BaseSessionViewHolder {
    public View red_packge;
    public TextView tv_blessing;
    public TextView tv_details;
    public SendRedPacketViewHolder(View itemView) {
        super(itemView);
        red_packge = itemView.findViewById(R.id.red_packge);
        tv_blessing = itemView.findViewById(R.id.tv_blessing);
        tv_details = itemView.findViewById(R.id.tv_details);
    }
}
