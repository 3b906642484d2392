/*
 * Recycler row holder that extends RecyclerView.ViewHolder directly. It binds a main container, a
 * title container with its text, a head image, a name text and a cb_select ImageView by id once,
 * so binding code reuses them each time the row is recycled.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

public class SelectConversationHolder extends RecyclerView.ViewHolder {
    public View view_main;
    public View view_title;
    public TextView tv_title;
    public RoundImageView iv_head;
    public TextView tv_name;
    public ImageView cb_select ;

    public SelectConversationHolder(@NonNull View itemView) {
        super(itemView);
        view_main = itemView.findViewById(R.id.view_main);
        view_title = itemView.findViewById(R.id.view_title);
        tv_title = itemView.findViewById(R.id.tv_title);
        iv_head = itemView.findViewById(R.id.iv_head);
        tv_name = itemView.findViewById(R.id.tv_name);
        // Fields stay null for any id the row lacks, because no lookup is repeated after
        // construction.
        cb_select = itemView.findViewById(R.id.cb_select);
    }
}
