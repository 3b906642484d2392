/*
 * Binds share targets from DialogGrid.GridBean, with an icon from a local resource and a name. It
 * sets each item's side margins by position, so the outer items get a 20dp edge and the others are
 * spaced 10dp apart.
 */
package com.valronex.comment.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.comment.adapter.viewholder.ShareViewHolder;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.widget.DialogGrid;

import java.util.List;

public class ShareAdapter extends BaseQuickAdapter<DialogGrid.GridBean, ShareViewHolder> {

    /**
     * These are converted to pixels once in the constructor, using the application context.
     */
    private int dp_10;
    private int dp_20;

    public ShareAdapter(int layoutResId, List<DialogGrid.GridBean> data) {
        super(layoutResId, data);
        dp_10 = CommonUtils.dp2px(BaseApplication.app, 10);
        dp_20 = CommonUtils.dp2px(BaseApplication.app, 20);
    }

    @Override
    protected void convert(ShareViewHolder holder, DialogGrid.GridBean bean) {
        int layoutPosition = holder.getLayoutPosition();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // With 4 items, item 0 gets a 20dp left margin and 0 right, items 1 and 2 get 10dp left,
        // and item 3 gets 10dp left and 20dp right. A single item gets 20dp on both sides.
        layoutParams.rightMargin = layoutPosition == mData.size() - 1 ? dp_20 : 0;
        if (layoutPosition == 0) {
            layoutParams.leftMargin = dp_20;
        } else {
            layoutParams.leftMargin = dp_10;
        }
        // The changed params are set back on the view so the new margins take effect.
        holder.itemView.setLayoutParams(layoutParams);
        holder.iv_head.setImageResource(bean.getLocalImageUrl());
        holder.tv_name.setText(bean.getName() + "");
    }
}
