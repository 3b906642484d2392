/*
 * Session row holder that adds a content text, a RoundRectImageView content image and a main
 * container to the base views, each looked up by id once in the constructor.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundRectImageView;

public class GodViewHolder extends BaseSessionViewHolder {
    public TextView tv_content;
    public RoundRectImageView iv_content;
    public View view_main;

    public GodViewHolder(@NonNull View itemView) {
        super(itemView);
        tv_content = itemView.findViewById(R.id.tv_content);
        iv_content = itemView.findViewById(R.id.iv_content);
        view_main = itemView.findViewById(R.id.view_main);
    }
}
