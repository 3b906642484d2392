package com.valronex.mine.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import chat.valronex.base.widget.MultiImageView;

import com.valronex.mine.R;

/**
 * A circle post with pictures: the item's stub holds a MultiImageView.
 */
public class ImageViewHolder extends CircleViewHolder {

    /** Assigned during the super constructor, so it has no initializer. */
    public MultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        super(itemView, CircleViewHolder.TYPE_IMAGE);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.mine_viewstub_imgbody);
        View imageLay = viewStub.inflate();
        multiImageView = (MultiImageView) imageLay.findViewById(R.id.multiImagView);
    }
}
