/*
 * RecyclerView holder with the same three views as ReleaseImageViewHolder, read from iv_select,
 * iv_close and tv_time.
 */
package com.valronex.mine.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.common.widget.RoundRectImageView;
import com.valronex.mine.R;

public class ReleaseViewHolder extends RecyclerView.ViewHolder {

    public RoundRectImageView ivSelect;
    public ImageView ivClose;
    public TextView tv_time;

    public ReleaseViewHolder(View view) {
        // Extending RecyclerView.ViewHolder lets the RecyclerView keep this holder itself, instead
        // of a view tag.
        super(view);
        ivSelect = (RoundRectImageView) view.findViewById(R.id.iv_select);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
    }
}
