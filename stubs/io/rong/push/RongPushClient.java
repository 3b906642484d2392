// Stand-in for the Rong push library's io.rong.push.RongPushClient: the conversation types a
// notification can point at.
package io.rong.push;

public class RongPushClient {
    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM
    }
}
