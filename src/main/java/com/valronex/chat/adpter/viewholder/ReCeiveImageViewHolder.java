/*
 * Session row holder whose only addition to the base views is a ProgressImageView, found by id
 * once at construction.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;

import com.valronex.chat.R;
import com.valronex.chat.widget.ProgressImageView;

public class ReCeiveImageViewHolder extends BaseSessionViewHolder {
    public ProgressImageView piv;

    public ReCeiveImageViewHolder(@NonNull View itemView) {
        super(itemView);
        piv = itemView.findViewById(R.id.piv);
    }
}
