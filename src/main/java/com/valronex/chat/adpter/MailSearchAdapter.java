/*
 * Binds contact search results to rows showing the name and number, each passed through
 * StringUtil.showName, and the avatar from the head URL. The adapter adds no letter headers and no
 * click handling.
 */
package com.valronex.chat.adpter;

import android.support.annotation.Nullable;

import chat.valronex.base.bean.ContactSortBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.chat.adpter.viewholder.MailSearchViewHolder;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class MailSearchAdapter extends BaseQuickAdapter<ContactSortBean, MailSearchViewHolder> {

    public MailSearchAdapter(int layoutResId, @Nullable List<ContactSortBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MailSearchViewHolder helper, ContactSortBean item) {
        helper.tv_name.setText(StringUtil.showName(item.getName()));
        helper.tv_phone.setText(StringUtil.showName(item.getNumber()));
        helper.iv_head.loadHeadImage(item.getHeadUrl());
    }
}
