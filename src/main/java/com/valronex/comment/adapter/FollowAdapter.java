/*
 * BaseQuickAdapter binding for follow suggestions: avatar, name, and an add or followed icon
 * picked by isAttention. The close icon shows only for people not followed. Taps on the state
 * icon, the close icon and the row body go to the base adapter's child-click listener.
 */
package com.valronex.comment.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.comment.R;
import com.valronex.comment.adapter.viewholder.FollowViewHolder;
import com.valronex.comment.bean.AttentnionBean;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class FollowAdapter extends BaseQuickAdapter<AttentnionBean.Page.PageData, FollowViewHolder> {

    public FollowAdapter(int layoutResId, @Nullable List<AttentnionBean.Page.PageData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(FollowViewHolder holder, AttentnionBean.Page.PageData item) {
        holder.iv_head.loadHeadImage(item.getGodCommentImgUrl());
        holder.tv_name.setText(StringUtil.showName(item.getGodCommentName()));
        holder.iv_state.setImageResource(item.getIsAttention() == 0 ? R.mipmap.comment_follow_add : R.mipmap.comment_follow);
        holder.iv_close.setVisibility(item.getIsAttention() == 0 ? View.VISIBLE : View.GONE);

        // Registered on every bind so recycled holders always forward these three child views to
        // the adapter's listener.
        holder.addOnClickListener(R.id.iv_state)
                .addOnClickListener(R.id.iv_close)
                .addOnClickListener(R.id.view_main);
    }
}
