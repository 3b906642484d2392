/*
 * Extends the BaseViewHolder from com.chad.library and keeps one label text, found once by id, as
 * a public field.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valronex.chat.R;

public class LableViewHolder extends BaseViewHolder {
    public TextView tv_label;
    public LableViewHolder(@NonNull View itemView) {
        super(itemView);
        tv_label = itemView.findViewById(R.id.tv_label);
    }
}
