// Stand-in for the Rong IM client library's io.rong.imlib.model.Conversation: a snapshot of one
// conversation as the client's conversation list reports it.
package io.rong.imlib.model;

import java.util.Locale;

/**
 * Keeps one conversation's type, target id, unread count and pinned flag, and reads latest
 * content, object name and both times from one wrapped message, giving null or 0 without one.
 */
public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM;

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum ConversationNotificationStatus {
        NOTIFY, DO_NOT_DISTURB
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message latest;
    private int unreadMessageCount;
    private boolean top;

    /** latest is the newest stored message, or null when the conversation has none. */
    public Conversation(ConversationType type, String targetId, Message latest, int unreadMessageCount, boolean top) {
        this.conversationType = type;
        this.targetId = targetId;
        this.latest = latest;
        this.unreadMessageCount = unreadMessageCount;
        this.top = top;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latest == null ? null : latest.getContent();
    }

    public String getObjectName() {
        return latest == null ? null : latest.getObjectName();
    }

    public long getSentTime() {
        return latest == null ? 0 : latest.getSentTime();
    }

    public long getReceivedTime() {
        return latest == null ? 0 : latest.getReceivedTime();
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
