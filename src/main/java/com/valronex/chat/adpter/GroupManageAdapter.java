/*
 * Supplies group member rows to a ListView, each showing an avatar, a display name and a selection
 * image. Row 0 is treated as the owner: it always shows the owner badge and never shows the
 * selection image. isShow switches selection mode for every other row. setShow stores the flag and
 * redraws, so toggling it updates all visible rows.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.GroupManageHolder;
import com.valronex.chat.bean.GroupManageBean;

import java.util.List;

public class GroupManageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<GroupManageBean> list;
    private Context context;
    private boolean isShow;

    public GroupManageAdapter(Context context, List<GroupManageBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupManageHolder holder = null;
        // Holder pattern: a fresh view is inflated and its holder stored as the tag, while a
        // recycled view reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_item_group_user, null);
            holder = new GroupManageHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupManageHolder) convertView.getTag();
        }

        final GroupManageBean bean = list.get(position);
        holder.iv_head.loadHeadImage(bean.getPortraitUri());
        holder.iv_group_owner_head.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.iv_select.setImageResource(bean.isSelect() ? R.mipmap.base_rb_y_blue : R.mipmap.base_rb_n_blue);
        // The check image is visible only in selection mode and never on row 0. With isShow true
        // and position 3 it shows, but at position 0 it stays gone.
        holder.iv_select.setVisibility(isShow && position != 0 ? View.VISIBLE : View.GONE);
        holder.tv_name.setText(bean.getShowName());
        return convertView;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
        // Redraws so that visible rows rebind with the new selection visibility.
        notifyDataSetChanged();
    }
}
