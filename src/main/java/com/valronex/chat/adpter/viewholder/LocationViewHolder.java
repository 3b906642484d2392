/*
 * Session row holder that adds a title text, a location image and a location container to the base
 * views, each found by id once when the holder is constructed.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.chat.R;

public class LocationViewHolder extends BaseSessionViewHolder {
    public TextView tv_title;
    public ImageView iv_location;
    public View view_location;

    public LocationViewHolder(@NonNull View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.tv_title);
        iv_location = itemView.findViewById(R.id.iv_location);
        view_location = itemView.findViewById(R.id.view_location);
    }
}
