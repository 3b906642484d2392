package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;

/**
 * A search result row: the section title above it, the name and the matched message.
 */
public class BaseSearchViewHolder extends RecyclerView.ViewHolder {
    public View view_title;
    public TextView tv_title;
    public TextView tv_name;
    public TextView tv_message;

    public BaseSearchViewHolder(@NonNull View itemView) {
        super(itemView);
        view_title = itemView.findViewById(R.id.view_title);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_message = itemView.findViewById(R.id.tv_message);
    }
}
