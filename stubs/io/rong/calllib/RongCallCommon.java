// Stand-in for the Rong call library's io.rong.calllib.RongCallCommon: call media types and the
// reasons a call ends.
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType {
        AUDIO, VIDEO
    }

    public enum CallDisconnectedReason {
        CANCEL, REJECT, HANGUP, BUSY_LINE, REMOTE_REJECT, REMOTE_BUSY_LINE, REMOTE_NO_RESPONSE
    }
}
