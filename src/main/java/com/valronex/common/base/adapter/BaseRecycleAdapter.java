/*
 * Backs a RecyclerView with a list, inflating one layout for every item and passing each
 * BaseRecycleHolder, item and position to the subclass's convert; updateView swaps the list and
 * redraws all items.
 */
package com.valronex.common.base.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list, one layout per item; subclasses fill an item in convert.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecycleHolder> {

    protected Context mContext;
    protected List<T> list;
    private final int layoutId;

    public BaseRecycleAdapter(Context context, @LayoutRes int layoutId, List<T> list) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.list = list;
    }

    @NonNull
    @Override
    public BaseRecycleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the view itself, while parent
        // still supplies the layout params.
        return new BaseRecycleHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecycleHolder holder, int position) {
        convert(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return list == null ? 0 : list.size();
    }

    /** Shows the given list. */
    public void updateView(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the item at position, so convert runs again for that one alone.
     */
    public void notifyItemChange(int position) {
        notifyItemChanged(position);
    }

    public abstract void convert(BaseRecycleHolder holder, T item, int position);
}
