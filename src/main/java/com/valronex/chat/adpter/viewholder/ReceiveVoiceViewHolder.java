/*
 * Session row holder for an audio row: it finds the audio image, the duration text, the audio
 * container and an unlistened marker, and keeps the audio image's background as an
 * AnimationDrawable.
 */
package com.valronex.chat.adpter.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.chat.R;

public class ReceiveVoiceViewHolder extends BaseSessionViewHolder {
    public AnimationDrawable spinner;
    public ImageView ivAudio;
    public TextView tvDuration;
    public View rlAudio;
    public View view_un_listen;

    public ReceiveVoiceViewHolder(@NonNull View itemView) {
        super(itemView);
        ivAudio = itemView.findViewById(R.id.ivAudio);
        tvDuration = itemView.findViewById(R.id.tvDuration);
        rlAudio = itemView.findViewById(R.id.rlAudio);
        view_un_listen = itemView.findViewById(R.id.view_un_listen);
        // ivAudio must be assigned above, and its background must be an AnimationDrawable, or
        // construction throws.
        spinner = (AnimationDrawable) ivAudio.getBackground();
    }
}
