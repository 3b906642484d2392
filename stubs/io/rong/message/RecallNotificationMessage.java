// Stand-in for the Rong IM client library's io.rong.message.RecallNotificationMessage ("RC:RcNtf"):
// sent by RongIMClient.recallMessage; it names the recalled message by its wire uid and takes its
// place on both sides.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:RcNtf", flag = 1)
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;
    private long recallTime;
    private String originalObjectName;
    private String messageUid;

    public RecallNotificationMessage(String operatorId, long recallTime, String originalObjectName, String messageUid) {
        this.operatorId = operatorId;
        this.recallTime = recallTime;
        this.originalObjectName = originalObjectName;
        this.messageUid = messageUid;
    }

    public RecallNotificationMessage(byte[] data) {
        JSONObject json = Codec.decode(data);
        operatorId = json.optString("operatorId", null);
        recallTime = json.optLong("recallTime");
        originalObjectName = json.optString("originalObjectName", null);
        messageUid = json.optString("messageUid", null);
    }

    @Override
    public byte[] encode() {
        return Codec.encode("operatorId", operatorId, "recallTime", recallTime,
                "originalObjectName", originalObjectName, "messageUid", messageUid);
    }

    public long getRecallTime() {
        return recallTime;
    }

    /** The wire uid of the recalled message. */
    public String getMessageUid() {
        return messageUid;
    }

    public static final Creator<RecallNotificationMessage> CREATOR = new Creator<RecallNotificationMessage>() {
        @Override
        public RecallNotificationMessage createFromParcel(Parcel in) {
            return new RecallNotificationMessage(in.createByteArray());
        }

        @Override
        public RecallNotificationMessage[] newArray(int size) {
            return new RecallNotificationMessage[size];
        }
    };
}
