/*
 * Session row holder that adds a main container, a head image, and name and id texts to the base
 * session views, each found by id once when the holder is built.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

public class BusinessCardViewHolder extends BaseSessionViewHolder {

    public View view_main;
    public RoundImageView iv_friend_head;
    public TextView tv_friend_name;
    public TextView tv_friend_id;

    public BusinessCardViewHolder(@NonNull View itemView) {
        super(itemView);
        view_main = itemView.findViewById(R.id.view_main);
        iv_friend_head = itemView.findViewById(R.id.iv_friend_head);
        tv_friend_name = itemView.findViewById(R.id.tv_friend_name);
        tv_friend_id = itemView.findViewById(R.id.tv_friend_id);
    }
}
