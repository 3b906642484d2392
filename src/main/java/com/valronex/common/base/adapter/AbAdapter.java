/*
 * Backs a ListView or GridView with a list, inflating one layout per row and handing each row's
 * AbViewHolder, item and position to the subclass's convert. Rows are recycled: a new row gets a
 * holder that tags itself onto the view, and a reused row gets that holder back from the tag, so
 * each row's views are found only once.
 */
package com.valronex.common.base.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView/GridView adapter over a list, one layout per row; subclasses fill a row in convert.
 */
public abstract class AbAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;
    private final int layoutId;

    public AbAdapter(Context context, List<T> list, @LayoutRes int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a list of 3 gives 3 rows and null gives none.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new AbViewHolder(convertView);
        } else {
            holder = (AbViewHolder) convertView.getTag();
        }
        // convert runs for new and recycled rows alike, so it has to set every view it uses, or a
        // reused row keeps the old item's content.
        convert(holder, getItem(position), position);
        return convertView;
    }

    /** Shows the given list. */
    public void updateView(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public abstract void convert(AbViewHolder viewHolder, T item, int position);
}
