/*
 * Video variant of the GodtViewHolder row. The base constructor passes the row's ViewStub to
 * initSubView, which inflates the video layout into it and keeps its container and play button.
 */
package com.valronex.comment.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valronex.comment.R;

/**
 * 说明：神评(视频) ViewHolder
 */
public class GodVideoViewHolder extends GodtViewHolder {
    public ImageView imageView, playerBtn;
    public FrameLayout videoContainer;

    public GodVideoViewHolder(View itemView) {
        super(itemView, TYPE_VIDEO);

    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.comment_layout_item_video);
        View viewGroup = viewStub.inflate();
        videoContainer = viewGroup.findViewById(R.id.list_item_container);
        playerBtn = viewGroup.findViewById(R.id.list_item_btn);
        // Created in code rather than inflated, so it has no parent until a caller adds it to a
        // layout.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
