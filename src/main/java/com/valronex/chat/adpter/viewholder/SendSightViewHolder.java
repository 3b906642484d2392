/*
 * Adds a BubbleImageView, an ImageView and a plain view named view_session to the shared session
 * holder, each resolved once by id.
 */
package com.valronex.chat.adpter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.valronex.chat.R;
import com.valronex.chat.widget.BubbleImageView;

public class SendSightViewHolder extends BaseSessionViewHolder {
    public BubbleImageView bivPic;
    public ImageView iv_video_play;
    public View view_session;
    public SendSightViewHolder(View itemView) {
        super(itemView);
        // Both casts throw at construction if the layout uses other view types for bivPic or
        // iv_video_play.
        bivPic = (BubbleImageView) itemView.findViewById(R.id.bivPic);
        iv_video_play = (ImageView) itemView.findViewById(R.id.iv_video_play);
        view_session = itemView.findViewById(R.id.view_session);
    }
}
