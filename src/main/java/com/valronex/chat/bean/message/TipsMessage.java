/*
 * Holds a grey notice line made on this device. The public constructor builds it from text and
 * extra, and encode writes them and any sender info as JSON. The byte constructor and the parcel
 * methods read that JSON back. Tag flag 1 has the library store it without counting it as unread.
 */
package com.valronex.chat.bean.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A grey notice line inside a chat, kept locally (never sent).
 */
@MessageTag(value = "app:tips", flag = 1)
public class TipsMessage extends MessageContent {
    private String text;
    private String extra;

    /**
     * Public: tips are created with new rather than through an obtain method.
     */
    public TipsMessage(String text, String extra) {
        this.text = text;
        this.extra = extra;
    }

    public TipsMessage(byte[] data) {
        try {
            // Bad JSON leaves text and extra null; a missing key or JSON null also gives null.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            text = json.isNull("text") ? null : json.optString("text");
            extra = json.isNull("extra") ? null : json.optString("extra");
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("text", text);
            json.put("extra", extra);
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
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

    public static final Creator<TipsMessage> CREATOR = new Creator<TipsMessage>() {
        public TipsMessage createFromParcel(Parcel source) {
            return new TipsMessage(source.readString().getBytes(StandardCharsets.UTF_8));
        }

        public TipsMessage[] newArray(int size) {
            return new TipsMessage[size];
        }
    };

    public String getText() {
        return text;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Changes this object only. Later encode and writeToParcel calls carry the new value; output
     * produced earlier keeps the old one.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
