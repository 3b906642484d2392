// Stand-in for the Rong IM client library's io.rong.imlib.model.Message: one message of a
// conversation with its local id, wire uid, sender, times, direction and send/receive status.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Holds one message's ids, sender, direction, statuses, times, extra and content. The object name
 * is assigned only in setContent, from the content class's MessageTag. writeToParcel leaves the
 * object name out, and createFromParcel gets it back by passing the read content through
 * setContent. ReceivedStatus keeps its five flags as bits of one int, and that int is what goes
 * into the parcel. Equality and hashing use the local id only when it is above zero, and otherwise
 * fall back to object identity.
 */
public class Message implements Parcelable {
    public enum MessageDirection {
        SEND, RECEIVE
    }

    public enum SentStatus {
        SENDING, FAILED, SENT
    }

    /** Flags of a received message: read, listened (voice), downloaded, retrieved, received on several devices. */
    public static class ReceivedStatus {
        private static final int READ = 1, LISTENED = 2, DOWNLOADED = 4, RETRIEVED = 8, MULTIPLE_RECEIVE = 16;
        private int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public void setRead() {
            flag |= READ;
        }

        public void setListened() {
            flag |= LISTENED;
        }

        public boolean isRead() {
            return (flag & READ) != 0;
        }

        public boolean isListened() {
            return (flag & LISTENED) != 0;
        }

        public boolean isDownload() {
            return (flag & DOWNLOADED) != 0;
        }

        public boolean isRetrieved() {
            return (flag & RETRIEVED) != 0;
        }

        public boolean isMultipleReceive() {
            return (flag & MULTIPLE_RECEIVE) != 0;
        }
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private String uId;
    private MessageDirection messageDirection = MessageDirection.SEND;
    private String senderUserId;
    private ReceivedStatus receivedStatus = new ReceivedStatus(0);
    private SentStatus sentStatus = SentStatus.SENDING;
    private long receivedTime;
    private long sentTime;
    private String objectName;
    private MessageContent content;
    private String extra;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.setContent(content);
        return message;
    }

    public MessageContent getContent() {
        return content;
    }

    /** Also sets the object name from the content's @MessageTag. */
    public void setContent(MessageContent content) {
        this.content = content;
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        objectName = tag == null ? null : tag.value();
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getObjectName() {
        return objectName;
    }

    /** Stored messages are the same message when their local ids match. */
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Message && messageId > 0 && messageId == ((Message) o).messageId;
    }

    @Override
    public int hashCode() {
        return messageId > 0 ? messageId : System.identityHashCode(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType == null ? null : conversationType.name());
        dest.writeString(targetId);
        dest.writeInt(messageId);
        dest.writeString(uId);
        dest.writeString(messageDirection.name());
        dest.writeString(senderUserId);
        dest.writeInt(receivedStatus.flag);
        dest.writeString(sentStatus.name());
        dest.writeLong(receivedTime);
        dest.writeLong(sentTime);
        dest.writeString(extra);
        dest.writeParcelable(content, flags);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            String type = in.readString();
            Message m = new Message();
            m.conversationType = type == null ? null : Conversation.ConversationType.valueOf(type);
            m.targetId = in.readString();
            m.messageId = in.readInt();
            m.uId = in.readString();
            m.messageDirection = MessageDirection.valueOf(in.readString());
            m.senderUserId = in.readString();
            m.receivedStatus = new ReceivedStatus(in.readInt());
            m.sentStatus = SentStatus.valueOf(in.readString());
            m.receivedTime = in.readLong();
            m.sentTime = in.readLong();
            m.extra = in.readString();
            m.setContent(in.readParcelable(Message.class.getClassLoader()));
            return m;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
