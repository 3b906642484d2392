/*
 * Adds one ProgressImageView, found by id piv, to the shared session holder. The cast throws at
 * construction if that id names another view type.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;

import com.valronex.chat.R;
import com.valronex.chat.widget.ProgressImageView;

public class SendImageViewHolder extends BaseSessionViewHolder {
    public ProgressImageView piv;
    public SendImageViewHolder(View itemView) {
        super(itemView);
        piv = (ProgressImageView) itemView.findViewById(R.id.piv);
    }
}
