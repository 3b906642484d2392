/*
 * Renders group owner and admin entries, choosing each row's look from the item's type. Type 1 is
 * titled as owner, type 0 as admin, and type -1 becomes an add entry with a plus image and no
 * title. The delete flag, set by setDelete or flipped by upDelete, reveals the delete view only on
 * type 0 rows. Neither setter refreshes the list, so the caller must notify.
 */
package com.valronex.chat.adpter;

import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.GroupManagerViewHolder;
import com.valronex.chat.bean.GroupMasterBean;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class GroupManagerAdapter extends BaseQuickAdapter<GroupMasterBean, GroupManagerViewHolder> {

    private boolean isDelete;

    public GroupManagerAdapter(int layoutResId, @Nullable List<GroupMasterBean> data) {
        super(layoutResId, data);
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void upDelete() {
        isDelete = !isDelete;
    }

    @Override
    protected void convert(GroupManagerViewHolder helper, GroupMasterBean item) {
        int index = item.getType();
        helper.tv_title.setVisibility(index == -1 ? View.GONE : View.VISIBLE);
        // INVISIBLE keeps the delete view's space, so rows keep the same layout whether or not
        // delete mode is on.
        helper.view_delete.setVisibility(index == 0 && isDelete ? View.VISIBLE : View.INVISIBLE);
        // Taps on the delete view and the head image are routed to the adapter's child click
        // listener.
        helper.setText(R.id.tv_title, index == 1 ? "群主" : "群管理")
                .setText(R.id.tv_name, StringUtil.showName(item.getName()))
                .addOnClickListener(R.id.view_delete)
                .addOnClickListener(R.id.iv_head);

        // The add entry uses a local icon instead of loading a head URL.
        if (index != -1) {
            Glide.with(mContext)
                    .load(item.getHead())
                    .into(helper.iv_head);
        } else {
            helper.iv_head.setImageResource(R.mipmap.common_add_circle);
        }
    }
}
