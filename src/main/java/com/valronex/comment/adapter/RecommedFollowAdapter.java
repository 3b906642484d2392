/*
 * Binds recommended accounts with their name, avatar, fan count and a follow button styled by
 * follow state. A divider appears on a row whose follow state differs from the row above it. Taps
 * on the button and on the row body are registered as child clicks, so the owner handles them
 * through BaseQuickAdapter's child-click listener.
 */
package com.valronex.comment.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.comment.R;
import com.valronex.comment.adapter.viewholder.RecommedFollowViewHolder;
import com.valronex.comment.bean.AttentnionBean;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class RecommedFollowAdapter extends BaseQuickAdapter<AttentnionBean.Page.PageData, RecommedFollowViewHolder> {
    public RecommedFollowAdapter(int layoutResId, List<AttentnionBean.Page.PageData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecommedFollowViewHolder holder, AttentnionBean.Page.PageData bean) {
        int layoutPosition = holder.getLayoutPosition();
        // The divider is hidden first, so a recycled row shows it only when this row needs it.
        holder.view_top.setVisibility(View.GONE);
        if (layoutPosition != 0) {
            // The previous item is compared by follow state. For example, with isAttention values
            // [1, 1, 0] only the third row shows view_top, and the first row never does.
            AttentnionBean.Page.PageData pageData = mData.get(layoutPosition - 1);
            if (pageData != null && pageData.getIsAttention() != bean.getIsAttention()) {
                holder.view_top.setVisibility(View.VISIBLE);
            }
        }
        holder.tv_name.setText(StringUtil.showName(bean.getGodCommentName()));
        holder.iv_head.loadHeadImage(bean.getGodCommentImgUrl());
        // The fan count shown here comes from listSize.
        holder.tv_fans.setText("粉丝：" + bean.getListSize());
        // An isAttention of 0 shows the blue outlined "+关注" button. Any other value shows the
        // filled "已关注" state.
        if (bean.getIsAttention() == 0) {
            holder.tv_state.setText("+关注");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.common_main_blue));
            holder.tv_state.setBackgroundResource(R.drawable.common_bg_blue_stroke_12);
        } else {
            holder.tv_state.setText("已关注");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.common_white));
            holder.tv_state.setBackgroundResource(R.drawable.comment_bg_77a5f7_blue_solid_12);
        }
        // These ids must match views in the item layout for the owner's child-click listener to
        // fire.
        holder.addOnClickListener(R.id.tv_state).addOnClickListener(R.id.view_main);
    }
}
