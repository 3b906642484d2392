/*
 * A BaseSearchViewHolder subclass that adds only a head image, looked up once by id, like the
 * circle search holder.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;

import com.valronex.chat.R;
import com.valronex.common.widget.RoundImageView;

public class SearchRectViewHolder extends BaseSearchViewHolder {
    public RoundImageView iv_head ;
    public SearchRectViewHolder(@NonNull View itemView) {
        super(itemView);
        iv_head = itemView.findViewById(R.id.iv_head);
    }
}
