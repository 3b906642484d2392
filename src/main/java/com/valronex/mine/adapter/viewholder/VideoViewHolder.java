/*
 * Feed row holder whose body is a video player. It fixes the type to TYPE_VIDEO and, when the base
 * constructor calls initSubView, inflates the video body layout into the stub.
 */
package com.valronex.mine.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import chat.valronex.base.widget.VideoView;

import com.valronex.mine.R;

public class VideoViewHolder extends CircleViewHolder {

    public VideoView videoView;

    public VideoViewHolder(View itemView) {
        super(itemView, CircleViewHolder.TYPE_VIDEO);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        // A missing stub is treated as a broken layout and stops construction.
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.base_viewstub_videobody);
        View videoLay = viewStub.inflate();
        VideoView videoView = (VideoView) videoLay.findViewById(R.id.videoView);
        // videoView stays null if the body layout has no R.id.videoView.
        if (videoView != null) {
            this.videoView = videoView;
        }
    }
}
