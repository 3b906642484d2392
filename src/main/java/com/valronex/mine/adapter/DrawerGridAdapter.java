/*
 * Backs a grid of DrawerGridEnum entries; each cell shows the entry's image resource and its name
 * passed through StringUtil.showName. Cells are recycled through a DrawerGridViewHolder kept in
 * the view tag, and getList returns the same list reference passed to the constructor.
 */
package com.valronex.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valronex.common.utils.StringUtil;
import com.valronex.mine.R;
import com.valronex.mine.adapter.viewholder.DrawerGridViewHolder;
import com.valronex.mine.bean.DrawerGridEnum;

import java.util.List;

public class DrawerGridAdapter extends BaseAdapter {
    private Context context;
    private List<DrawerGridEnum> list;

    public DrawerGridAdapter(Context context, List<DrawerGridEnum> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never called for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DrawerGridEnum drawerGridBean=list.get(i);
        DrawerGridViewHolder viewHolder;
        // A cell is inflated only when no recycled view is given, and otherwise the tagged holder
        // is reused; the image and text are set on every call, so reused cells never show stale
        // content.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mine_item_drawer_grid, null);
            viewHolder = new DrawerGridViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DrawerGridViewHolder) view.getTag();
        }
        viewHolder.iv_source.setImageResource(drawerGridBean.getRes());
        viewHolder.tv_name.setText(StringUtil.showName(drawerGridBean.getName()));
        return view;
    }

    public List<DrawerGridEnum> getList() {
        return list;
    }
}
