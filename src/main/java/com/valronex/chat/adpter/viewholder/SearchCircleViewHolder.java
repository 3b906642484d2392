/*
 * Search row holder that adds a head image, found by id once, to the views BaseSearchViewHolder
 * binds.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

public class SearchCircleViewHolder extends BaseSearchViewHolder {
    public RoundImageView iv_head ;
    public SearchCircleViewHolder(@NonNull View itemView) {
        super(itemView);
        iv_head = itemView.findViewById(R.id.iv_head);
    }
}
