/*
 * Image variant of GodtViewHolder. During base construction, initSubView replaces the stub with
 * the image-body layout and keeps its GodMultiImageView.
 */
package com.valronex.comment.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.valronex.comment.R;
import com.valronex.comment.widget.GodMultiImageView;

/**
 * 说明：神评（图片）ViewHolder
 */
public class ImageViewHolder extends GodtViewHolder {
    public GodMultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        super(itemView, TYPE_IMAGE);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.comment_viewstub_imgbody);
        View viewGroup = viewStub.inflate();
        GodMultiImageView imageView = (GodMultiImageView) viewGroup.findViewById(R.id.multiImagView);
        // If the inflated layout has no view with that id, multiImageView stays null, so binding
        // code should check it before use.
        if (imageView != null) {
            multiImageView = imageView;
        }
    }
}
