/*
 * Adds the four views of a shared-link row to BaseSessionViewHolder, each looked up once by id in
 * the constructor. An id missing from the inflated layout leaves its field null.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.chat.R;

/**
 * Link row: title, summary and preview image of a shared page.
 */
public class LinkViewHolder extends BaseSessionViewHolder {

    public View view_main;
    public TextView tv_title;
    public TextView tv_content;
    public ImageView iv_image;

    public LinkViewHolder(@NonNull View itemView) {
        // The superclass constructor runs first; the link views are then searched within the same
        // itemView.
        super(itemView);
        view_main = itemView.findViewById(R.id.view_main);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_content = itemView.findViewById(R.id.tv_content);
        iv_image = itemView.findViewById(R.id.iv_image);
    }
}
