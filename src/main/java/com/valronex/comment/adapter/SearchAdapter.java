/*
 * Binds search results with their name, avatar, fan count and a follow button whose text and style
 * follow isAttention. Taps on the button and on the row body are registered as child clicks for
 * the owner to handle.
 */
package com.valronex.comment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.comment.R;
import com.valronex.comment.adapter.viewholder.SearchViewHolder;
import com.valronex.comment.bean.SearchBean;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchBean, SearchViewHolder> {
    public SearchAdapter(int layoutResId, List<SearchBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(SearchViewHolder holder, SearchBean bean) {
        holder.tv_name.setText(StringUtil.showName(bean.getGodCommentName()));
        holder.iv_head.loadHeadImage(bean.getGodCommentImgUrl());
        // The fan count shown here comes from attentionUs.
        holder.tv_fans.setText("粉丝：" + bean.getAttentionUs());
        // A value of 0 means not followed and shows "+关注". Any other value shows "已关注".
        if (bean.getIsAttention() == 0) {
            holder.tv_state.setText("+关注");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.common_main_blue));
            holder.tv_state.setBackgroundResource(R.drawable.common_bg_blue_stroke_12);
        } else {
            holder.tv_state.setText("已关注");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.common_white));
            holder.tv_state.setBackgroundResource(R.drawable.comment_bg_77a5f7_blue_solid_12);
        }
        // The owner receives these taps through BaseQuickAdapter's child-click listener.
        holder.addOnClickListener(R.id.tv_state).addOnClickListener(R.id.view_main);

    }

}
