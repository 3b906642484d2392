/*
 * Binds each string in the list to tv_label, passed through StringUtil.showName, giving one row
 * per label.
 */
package com.valronex.chat.adpter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.chat.adpter.viewholder.LableViewHolder;
import com.valronex.common.utils.StringUtil;

import java.util.List;

/**
 * @describe 用户标签适配器
 */
public class LabelAdapter extends BaseQuickAdapter<String, LableViewHolder> {

    public LabelAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(LableViewHolder helper, String item) {
        helper.tv_label.setText(StringUtil.showName(item));
    }
}
