/*
 * RecyclerView adapter whose item count is always 0, so an attached RecyclerView draws no rows and
 * never asks it to create or bind a holder.
 */
package com.valronex.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
