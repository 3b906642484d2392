/*
 * Session row holder that adds a red_packge container plus blessing and details texts to the base
 * session views. The three lookups run once in the constructor.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class ReCeiveRedPacketViewHolder extends BaseSessionViewHolder {
    public View red_packge;
    public TextView tv_blessing;
    public TextView tv_details;

    public ReCeiveRedPacketViewHolder(@NonNull View itemView) {
        super(itemView);
        red_packge = itemView.findViewById(R.id.red_packge);
        tv_blessing = itemView.findViewById(R.id.tv_blessing);
        tv_details = itemView.findViewById(R.id.tv_details);
    }
}
