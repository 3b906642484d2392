// Stand-in for the Rong push library's io.rong.push.notification.PushNotificationMessage: which
// conversation a notification is about.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

public class PushNotificationMessage {
    private final RongPushClient.ConversationType conversationType;
    private final String targetId;

    public PushNotificationMessage(RongPushClient.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public String toString() {
        return conversationType + "/" + targetId;
    }
}
