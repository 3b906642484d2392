/*
 * Decodes a server notice about a friend or group into a flag plus optional group and user ids.
 * encode writes the same three keys back, and the parcel methods carry that JSON text. It has no
 * "user" entry, so no sender info travels with it.
 */
package com.valronex.chat.bean.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server push about a friend or a group (flag 3: friend removed, 5-7: group or member changes).
 * Not stored in any conversation: MyReceiveMessageListener applies it to the local data.
 */
@MessageTag(value = "app:CustomPublicMsgModel", flag = 0)
public class CustomPublicMessage extends MessageContent {
    private int flag;
    private String groupId;
    private String userId;

    public CustomPublicMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // optInt yields 0 when the key is missing or not a number, so a malformed notice reads
            // as flag 0, which is none of the listed cases.
            flag = json.optInt("flag");
            // A missing key or JSON null becomes null, not the "" or "null" optString alone would
            // return; bad JSON leaves both ids null.
            groupId = json.isNull("groupId") ? null : json.optString("groupId");
            userId = json.isNull("userId") ? null : json.optString("userId");
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("flag", flag);
            json.put("groupId", groupId);
            json.put("userId", userId);
        } catch (JSONException e) {
        }
        // Null ids were dropped from the object by put, so they decode back to null.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new String(encode(), StandardCharsets.UTF_8));
    }

    public static final Creator<CustomPublicMessage> CREATOR = new Creator<CustomPublicMessage>() {
        public CustomPublicMessage createFromParcel(Parcel source) {
            return new CustomPublicMessage(source.readString().getBytes(StandardCharsets.UTF_8));
        }

        public CustomPublicMessage[] newArray(int size) {
            return new CustomPublicMessage[size];
        }
    };

    public int getFlag() {
        return flag;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }
}
