/*
 * Starts a private audio or video call with one user through the IM call client. It maps the app's
 * two-value media type onto the library's.
 */
package com.valronex.chat.call;

import android.content.Context;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.imlib.model.Conversation;

/**
 * Starts a one-to-one audio or video call through the IM call client.
 */
public class RongCallKit {

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        // Any value other than CALL_MEDIA_TYPE_VIDEO, null included, starts an audio call.
        RongCallClient.getInstance().startCall(Conversation.ConversationType.PRIVATE, targetId,
                mediaType == CallMediaType.CALL_MEDIA_TYPE_VIDEO ? RongCallCommon.CallMediaType.VIDEO : RongCallCommon.CallMediaType.AUDIO);
    }
}
