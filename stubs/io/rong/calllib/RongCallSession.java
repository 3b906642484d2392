// Stand-in for the Rong call library's io.rong.calllib.RongCallSession: the call in progress.
package io.rong.calllib;

import io.rong.imlib.model.Conversation;

public class RongCallSession {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final RongCallCommon.CallMediaType mediaType;

    RongCallSession(Conversation.ConversationType conversationType, String targetId, RongCallCommon.CallMediaType mediaType) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.mediaType = mediaType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** When the other side answered. With no call service here no call is answered, so it stays 0. */
    public long getActiveTime() {
        return 0;
    }

    Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }
}
