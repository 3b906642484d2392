/*
 * Holds the icon and label views of one drawer grid cell, looked up once from the cell's view so
 * an adapter can reuse them.
 */
package com.valronex.mine.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.mine.R;

public class DrawerGridViewHolder {
    public ImageView iv_source;
    public TextView tv_name;

    public DrawerGridViewHolder(View view) {
        iv_source = (ImageView) view.findViewById(R.id.iv_source);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
    }
}
