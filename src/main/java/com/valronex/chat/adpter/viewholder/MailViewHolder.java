/*
 * The views of a phone-contact row are looked up once by id, and the row is held in the list
 * library's BaseViewHolder. An id missing from the layout leaves its field null.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

/**
 * A phone contact's row under its pinyin letter.
 */
public class MailViewHolder extends BaseViewHolder {
    /**
     * The letter header above the contact; whether it shows for a given row is decided outside
     * this holder.
     */
    public TextView tv_pinyin;
    public RoundImageView iv_head;
    public TextView tv_name;
    public TextView tv_phone;

    public MailViewHolder(View view) {
        super(view);
        tv_pinyin = view.findViewById(R.id.tv_pinyin);
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_phone = view.findViewById(R.id.tv_phone);
    }
}
