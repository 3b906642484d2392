/*
 * Shows contacts with a name, number and avatar under first-letter headers. Each row takes the
 * first character of its pinyin. The header is shown only when that letter differs from the
 * previous item's letter in mData.
 */
package com.valronex.chat.adpter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import chat.valronex.base.bean.ContactSortBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.chat.adpter.viewholder.MailViewHolder;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class MailAdapter extends BaseQuickAdapter<ContactSortBean, MailViewHolder> {


    /**
     * The list passed at construction. The previous item's letter is read from mData.
     */
    private List<ContactSortBean> list;

    public MailAdapter(int layoutResId, @Nullable List<ContactSortBean> data) {
        super(layoutResId, data);
        this.list = data;
    }

    @Override
    protected void convert(MailViewHolder helper, ContactSortBean item) {
        int position = helper.getLayoutPosition();

        // An empty pinyin gives no letter. Letter headers group
        // correctly only if the list is sorted by pinyin.
        String pingying = TextUtils.isEmpty(item.getPinyin()) ? "" : item.getPinyin().substring(0, 1);

        helper.tv_pinyin.setText(pingying);
        helper.tv_name.setText(StringUtil.showName(item.getName()));
        helper.tv_phone.setText(StringUtil.showName(item.getNumber()));
        helper.iv_head.loadHeadImage(item.getHeadUrl());

        // 首字母与前一项相同时隐藏字母标题
        if (position == 0) {
            helper.tv_pinyin.setVisibility(View.VISIBLE);
        } else {
            ContactSortBean preBean = mData.get(position - 1);
            // 前一项的首字母
            String preLetter = TextUtils.isEmpty(preBean.getPinyin()) ? "" : preBean.getPinyin().substring(0, 1);

            // For example, pinyins "li" then "liu" both give "l", so the second row hides its
            // header. Two empty pinyins both give "", so the second header is hidden as well.
            if (pingying.equals(preLetter)) {
                helper.tv_pinyin.setVisibility(View.GONE);
            } else {
                helper.tv_pinyin.setVisibility(View.VISIBLE);
            }
        }
    }
}
