/*
 * Shows groups as list rows through the quick-adapter library. convert puts each Groups item's
 * portrait and formatted name into a ChatGroupViewHolder, and the other two methods expose the
 * backing list.
 */
package com.valronex.chat.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.chat.adpter.viewholder.ChatGroupViewHolder;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class ChatGroupListAdapter extends BaseQuickAdapter<Groups, ChatGroupViewHolder> {

    public ChatGroupListAdapter(int layoutResId, List<Groups> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ChatGroupViewHolder helper, Groups item) {
        helper.iv_head.loadHeadImage(item.getPortraitUri());
        helper.tv_name.setText(StringUtil.showName(item.getName()));
    }

    public List<Groups> getList() {
        return mData;
    }

    /**
     * Returns null instead of throwing when there is no list or the position is past the end. With
     * 3 items, position 3 gives 2 >= 3, which fails, so null is returned.
     */
    public Groups getDataPosition(int position) {
        if (null != mData && mData.size() - 1 >= position) {
            return mData.get(position);
        }
        return null;
    }


}
