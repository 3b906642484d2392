/*
 * Fills a row of avatars for the selected entries by loading each SelectSortBean's image URL into
 * the holder's head view. Holder creation and the list come from BaseSelectHeadAdapter.
 */
package com.valronex.chat.adpter;

import android.content.Context;

import chat.valronex.base.adapter.BaseSelectHeadAdapter;
import chat.valronex.base.adapter.viewholder.BaseSelectHeadViewHolder;
import chat.valronex.base.bean.SelectSortBean;

import java.util.List;

public class SelectHeadAdapter extends BaseSelectHeadAdapter<SelectSortBean> {
    public SelectHeadAdapter(Context context, List<SelectSortBean> list) {
        super(context, list);
    }

    @Override
    protected void convert(BaseSelectHeadViewHolder holder, int position) {
        SelectSortBean bean = list.get(position);
        // A null entry is skipped, and the holder's image is left unchanged.
        if(bean != null) {
            holder.iv_head.loadHeadImage(bean.getImageUrl());
        }
    }
}
