/*
 * Adds ivAudio, tvDuration and rlAudio to the shared session holder, and keeps ivAudio's
 * background as an AnimationDrawable for later use.
 */
package com.valronex.chat.adpter.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.chat.R;

public class SendVoiceViewHolder extends BaseSessionViewHolder {
    public ImageView ivAudio;
    public TextView tvDuration;
    public View rlAudio;
    public AnimationDrawable spinner;
    public SendVoiceViewHolder(View itemView) {
        super(itemView);
        ivAudio = (ImageView) itemView.findViewById(R.id.ivAudio);
        tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
        rlAudio = itemView.findViewById(R.id.rlAudio);
        // This line must follow the ivAudio lookup. The cast throws unless that background is an
        // AnimationDrawable, and spinner stays null if there is no background.
        spinner = (AnimationDrawable) ivAudio.getBackground();
    }
}
