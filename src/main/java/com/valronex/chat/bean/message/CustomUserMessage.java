/*
 * Decodes a server notice about a user, group, circle or comment into a flag, a group id and two
 * strings that themselves hold JSON text, so readers must parse uservo and extra a second time.
 * encode and the parcel methods write the same four keys back, with no sender info.
 */
package com.valronex.chat.bean.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server push about a user, a group, a circle or a god comment; uservo and extra carry JSON.
 * Not stored in any conversation: MyReceiveMessageListener applies it to the local data.
 */
@MessageTag(value = "app:CustomUserMsgModel", flag = 0)
public class CustomUserMessage extends MessageContent {
    private int flag;
    private String groupId;
    private String uservo;
    private String extra;

    public CustomUserMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // A missing or non-numeric flag reads as 0.
            flag = json.optInt("flag");
            groupId = json.isNull("groupId") ? null : json.optString("groupId");
            // If the server sends an object instead of a string, optString yields its JSON text,
            // so either form ends up as a string. A missing or null value stays null, not "null".
            uservo = json.isNull("uservo") ? null : json.optString("uservo");
            extra = json.isNull("extra") ? null : json.optString("extra");
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("flag", flag);
            json.put("groupId", groupId);
            // A null uservo removes the key, so it decodes back to null; bad JSON leaves every
            // string null.
            json.put("uservo", uservo);
            json.put("extra", extra);
        } catch (JSONException e) {
        }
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

    public static final Creator<CustomUserMessage> CREATOR = new Creator<CustomUserMessage>() {
        public CustomUserMessage createFromParcel(Parcel source) {
            return new CustomUserMessage(source.readString().getBytes(StandardCharsets.UTF_8));
        }

        public CustomUserMessage[] newArray(int size) {
            return new CustomUserMessage[size];
        }
    };

    public int getFlag() {
        return flag;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUservo() {
        return uservo;
    }

    public String getExtra() {
        return extra;
    }
}
