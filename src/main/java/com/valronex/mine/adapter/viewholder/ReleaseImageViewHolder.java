/*
 * Plain holder for ListView rows. ReleaseImageAdapter stores it in the row's tag, so the picture,
 * close icon and duration label are looked up only once per inflated row.
 */
package com.valronex.mine.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.common.widget.RoundRectImageView;
import com.valronex.mine.R;

public class ReleaseImageViewHolder {
    public RoundRectImageView ivSelect;
    public ImageView ivClose;
    public TextView tv_time;

    public ReleaseImageViewHolder(View convertView) {
        ivSelect = (RoundRectImageView) convertView.findViewById(R.id.iv_select);
        ivClose = (ImageView) convertView.findViewById(R.id.iv_close);
        tv_time = (TextView) convertView.findViewById(R.id.tv_time);
    }
}
