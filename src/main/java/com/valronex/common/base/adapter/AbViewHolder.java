/*
 * Caches a row's child views by id so each one is found with findViewById once per row view.
 */
package com.valronex.common.base.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds a list row's views, found once by id.
 */
public class AbViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public AbViewHolder(View convertView) {
        this.convertView = convertView;
        // The tag is how AbAdapter.getView gets this holder back from a recycled row.
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}
