/*
 * Holds a list row's root view for a recycler list and adds no lookups or state of its own.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseServiceViewHolder extends RecyclerView.ViewHolder {
    public BaseServiceViewHolder(@NonNull View itemView) {
        super(itemView);

    }
}
