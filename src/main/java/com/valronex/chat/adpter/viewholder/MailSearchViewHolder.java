/*
 * Holder extending com.chad.library's BaseViewHolder that exposes a head image, a name text and a
 * phone text as public fields, looked up once at construction.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

public class MailSearchViewHolder extends BaseViewHolder {
    public RoundImageView iv_head;
    public TextView tv_name;
    public TextView tv_phone;

    public MailSearchViewHolder(@NonNull View itemView) {
        super(itemView);
        iv_head = itemView.findViewById(R.id.iv_head);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_phone = itemView.findViewById(R.id.tv_phone);
    }
}
