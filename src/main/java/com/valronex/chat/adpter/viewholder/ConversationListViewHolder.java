/*
 * List variant of BaseConversationViewHolder that also looks up an audio container and a speech
 * image by id once at construction, for binding code to reuse.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.valronex.chat.R;

public class ConversationListViewHolder extends BaseConversationViewHolder {
    public View view_audio;
    public ImageView iv_speech;

    public ConversationListViewHolder(@NonNull View itemView) {
        super(itemView);
        view_audio = itemView.findViewById(R.id.view_audio);
        iv_speech = itemView.findViewById(R.id.iv_speech);
    }
}
