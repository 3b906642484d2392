/*
 * Carries a shared web page as title, link and preview image plus an extra string. obtain creates
 * one for sending, encode writes the fields and any sender info as JSON, and the byte constructor
 * reads them back. The parcel methods pass that same JSON text, so a parcel copy equals a decode
 * of encode's output. Tag flag 3 makes the message stored and counted as unread.
 */
package com.valronex.chat.bean.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shared web page: title, link, preview image.
 */
@MessageTag(value = "app:link", flag = 3)
public class LinkMessage extends MessageContent {
    private String title;
    private String linkUrl;
    private String imgUrl;
    private String extra;

    private LinkMessage(String title, String linkUrl, String imgUrl, String extra) {
        this.title = title;
        this.linkUrl = linkUrl;
        this.imgUrl = imgUrl;
        this.extra = extra;
    }

    /**
     * Only forwards to the private constructor. None of the four values is checked, and encode
     * drops a null one from the JSON.
     */
    public static LinkMessage obtain(String title, String linkUrl, String imgUrl, String extra) {
        return new LinkMessage(title, linkUrl, imgUrl, extra);
    }

    public LinkMessage(byte[] data) {
        try {
            // Bad JSON leaves all four strings null. A "user" that is not an object throws after
            // they are read, keeping them but setting no sender info.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // A missing key or a JSON null becomes null, not "" or "null".
            title = json.isNull("title") ? null : json.optString("title");
            linkUrl = json.isNull("linkUrl") ? null : json.optString("linkUrl");
            imgUrl = json.isNull("imgUrl") ? null : json.optString("imgUrl");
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
            json.put("title", title);
            json.put("linkUrl", linkUrl);
            json.put("imgUrl", imgUrl);
            json.put("extra", extra);
            // Sender info is written only when set, so decoding sets it only when present.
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

    public static final Creator<LinkMessage> CREATOR = new Creator<LinkMessage>() {
        public LinkMessage createFromParcel(Parcel source) {
            return new LinkMessage(source.readString().getBytes(StandardCharsets.UTF_8));
        }

        public LinkMessage[] newArray(int size) {
            return new LinkMessage[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getExtra() {
        return extra;
    }
}
