/*
 * Carries a friend request or its answer as a small JSON body. The byte constructor decodes flag,
 * status, extra and uservo, and encode writes them back. The parcel methods pass the same JSON
 * text, so every copy goes through the one format. Tag flag 0 means the IM library neither stores
 * nor counts it.
 */
package com.valronex.chat.bean.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A friend application or its answer (flag 1: received, 2: answered, with status), pushed by the server.
 * Not stored in any conversation: MyReceiveMessageListener applies it to the local data.
 */
@MessageTag(value = "app:addFriend", flag = 0)
public class AddFriendMessage extends MessageContent {
    private int flag;
    private int status;
    private String extra;
    private String uservo;

    public AddFriendMessage(byte[] data) {
        try {
            // If the bytes are not a JSON object, the exception is swallowed and every field keeps
            // its default: flag and status 0, strings null.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            flag = json.optInt("flag");
            status = json.optInt("status");
            // isNull covers both a missing key and a JSON null and maps them to null, where
            // optString alone would give "" or the text "null".
            extra = json.isNull("extra") ? null : json.optString("extra");
            uservo = json.isNull("uservo") ? null : json.optString("uservo");
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("flag", flag);
            json.put("status", status);
            // put with a null value removes the key, so a null extra is left out and decodes back
            // to null.
            json.put("extra", extra);
            json.put("uservo", uservo);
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

    public static final Creator<AddFriendMessage> CREATOR = new Creator<AddFriendMessage>() {
        public AddFriendMessage createFromParcel(Parcel source) {
            return new AddFriendMessage(source.readString().getBytes(StandardCharsets.UTF_8));
        }

        public AddFriendMessage[] newArray(int size) {
            return new AddFriendMessage[size];
        }
    };

    public int getFlag() {
        return flag;
    }

    public int getStatus() {
        return status;
    }

    public String getExtra() {
        return extra;
    }

    public String getUservo() {
        return uservo;
    }
}
