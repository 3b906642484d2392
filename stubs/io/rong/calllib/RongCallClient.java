// Stand-in for the Rong call library's io.rong.calllib.RongCallClient. There is no camera, microphone
// or call service here: a call is a session that starts and, when hung up, ends unanswered (cancelled), and the
// end is reported in the conversation as a CallSTerminateMessage sent through RongIMClient.
package io.rong.calllib;

import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();
    private RongCallSession session;

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    /** The call in progress, or null. */
    public synchronized RongCallSession getCallSession() {
        return session;
    }

    /** Starts a call unless one is in progress; false when busy. */
    public synchronized boolean startCall(Conversation.ConversationType type, String targetId, RongCallCommon.CallMediaType mediaType) {
        if (session != null) {
            return false;
        }
        session = new RongCallSession(type, targetId, mediaType);
        return true;
    }

    /** Ends the call in progress and reports it, cancelled, in its conversation. */
    public void hangUpCall() {
        RongCallSession ended;
        synchronized (this) {
            ended = session;
            session = null;
        }
        if (ended == null) {
            return;
        }
        CallSTerminateMessage summary = new CallSTerminateMessage(ended.getMediaType(),
                RongCallCommon.CallDisconnectedReason.CANCEL, null);
        RongIMClient.getInstance().sendMessage(Message.obtain(ended.getTargetId(), ended.getConversationType(), summary),
                null, null, null);
    }
}
