/*
 * Session row holder that adds amount and blessing texts and a red_packge container to the base
 * session views. Unlike the secret-transfer holder, it also binds a blessing text.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

public class ReCeiveTransferViewHolder extends BaseSessionViewHolder {
    public TextView tv_amount;
    public TextView tv_blessing;
    public View red_packge;

    public ReCeiveTransferViewHolder(@NonNull View itemView) {
        super(itemView);
        tv_amount = itemView.findViewById(R.id.tv_amount);
        tv_blessing = itemView.findViewById(R.id.tv_blessing);
        red_packge = itemView.findViewById(R.id.red_packge);
    }
}
