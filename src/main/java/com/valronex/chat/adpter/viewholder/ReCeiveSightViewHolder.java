/*
 * Session row holder that adds a BubbleImageView picture and a video-play image to the base
 * session views, each looked up by id once in the constructor.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.valronex.chat.R;
import com.valronex.chat.widget.BubbleImageView;

public class ReCeiveSightViewHolder extends BaseSessionViewHolder {

    public BubbleImageView bivPic;
    public ImageView iv_video_play;

    public ReCeiveSightViewHolder(@NonNull View itemView) {
        super(itemView);
        bivPic = itemView.findViewById(R.id.bivPic);
        iv_video_play = itemView.findViewById(R.id.iv_video_play);

    }
}
