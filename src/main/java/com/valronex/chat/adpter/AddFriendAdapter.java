/*
 * Binds add-friend rows for a BaseQuickAdapter: name, avatar, id, and an add button that is
 * disabled for existing friends and for the current user. A header appears above the first
 * recommended row, either at the top of the list or right after a non-recommended row. Clicks on
 * the button and on the row are registered as child clicks for the adapter's own listener.
 */
package com.valronex.chat.adpter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.AddFriendViewHolder;
import com.valronex.chat.bean.AddFriendBean;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;

import java.util.List;

/**
 * @describe 添加好友界面
 */
public class AddFriendAdapter extends BaseQuickAdapter<AddFriendBean, AddFriendViewHolder> {
    public AddFriendAdapter(int layoutResId, List<AddFriendBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(AddFriendViewHolder helper, AddFriendBean item) {
        helper.iv_head.loadHeadImage(item.getHeadUrl());
        helper.tv_name.setText(StringUtil.showName(item.getName()));
        // item.getId() must be non-null here, because equals is called on it.
        boolean isFriend = item.isFriend() || item.getId().equals(UserUtils.getUserId());
        helper.tv_add_friend.setText(isFriend ? "已经是好友" : "添加好友");
        helper.tv_add_friend.setEnabled(!isFriend);
        helper.tv_id.setText("快信号：" + item.getId());
        boolean recommend = item.isRecommend();
        int adapterPosition = helper.getAdapterPosition();
        if (adapterPosition == 0) {
            helper.tv_top.setVisibility(recommend ? View.VISIBLE : View.GONE);
        } else {
            if (recommend) {
                // Header rule example: recommended flags [false, true, true] show the header only
                // at position 1.
                AddFriendBean addFriendBean = mData.get(adapterPosition - 1);
                helper.tv_top.setVisibility(addFriendBean != null && !addFriendBean.isRecommend() ? View.VISIBLE : View.GONE);
            } else {
                helper.tv_top.setVisibility(View.GONE);
            }
        }
        helper.addOnClickListener(R.id.tv_add_friend).addOnClickListener(R.id.view_main);
    }
}
