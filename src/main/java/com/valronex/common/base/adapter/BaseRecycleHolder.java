/*
 * Caches an item's child views by id so repeated binds skip findViewById.
 */
package com.valronex.common.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A RecyclerView holder that finds its views once by id.
 */
public class BaseRecycleHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseRecycleHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: the type the caller asks for must match the view's class, or the cast
        // fails where the result is used.
        return (V) view;
    }
}
