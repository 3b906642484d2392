/*
 * Comment message type for the RongCloud IM SDK, registered under the tag "app:godsComment". It
 * carries six string fields plus the sender's user info. encode and the byte[] constructor turn it
 * into, and back from, a UTF-8 JSON object whose keys match the field names. writeToParcel and the
 * Parcel constructor, reached through CREATOR, pass it between Android components. Each pair must
 * handle the same fields with the same keys and in the same order, or values end up in the wrong
 * field or are lost.
 */
package com.valronex.chat.bean.message;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 评论消息Bean
 */
@MessageTag(value = "app:godsComment", flag = 3)
public class GodCommentMessage extends MessageContent {
    public static final String OBJECT_NAME = "app:godsComment";
    private String godsCommentId;  /*评论id*/
    private String context;  /*文字内容*/
    private String fileUrl;  /*媒体地址*/
    private String godCommentName; /*评论内容人用户名*/
    private String godCommentImgUrl; /*评论内容人头像*/
    private String extra; /*扩展字段*/

    /**
     * Leaves every field null until it is filled through the setters.
     */
    public GodCommentMessage() {
    }

    public GodCommentMessage(String godsCommentId, String context, String fileUrl, String godCommentName, String godCommentImgUrl, String extra) {
        this.godsCommentId = godsCommentId;
        this.context = context;
        this.fileUrl = fileUrl;
        this.godCommentName = godCommentName;
        this.godCommentImgUrl = godCommentImgUrl;
        this.extra = extra;
    }

    /**
     * Static factory that only forwards to the six-argument constructor, keeping the same
     * parameter order.
     */
    public static GodCommentMessage obtain(String godsCommentId, String context, String fileUrl, String godCommentName, String godCommentImgUrl, String extra) {
        return new GodCommentMessage(godsCommentId, context, fileUrl, godCommentName, godCommentImgUrl, extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null fields are absent from the
            // payload and stay null when decoded.
            jsonObj.put("godsCommentId", godsCommentId);
            jsonObj.put("context", context);
            jsonObj.put("fileUrl", fileUrl);
            jsonObj.put("godCommentName", godCommentName);
            jsonObj.put("godCommentImgUrl", godCommentImgUrl);
            jsonObj.put("extra", extra);
            // putOpt skips the entry when the user info JSON is null, so a message without user
            // info carries no "user" key.
            jsonObj.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            // A JSON failure is only logged; the keys added before it are still encoded.
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Returns the UTF-8 bytes of the JSON text; the null below is reached only if that
            // encoding throws.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the payload produced by encode. Each key is read only when present, so an absent key
     * leaves its field null. A JSON error stops parsing at that key, keeps the fields already set
     * and is only logged.
     */
    public GodCommentMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("godsCommentId"))
                godsCommentId = jsonObj.optString("godsCommentId");
            if (jsonObj.has("context"))
                context = jsonObj.optString("context");
            if (jsonObj.has("fileUrl"))
                fileUrl = jsonObj.optString("fileUrl");
            if (jsonObj.has("godCommentName"))
                godCommentName = jsonObj.optString("godCommentName");
            if (jsonObj.has("godCommentImgUrl"))
                godCommentImgUrl = jsonObj.optString("godCommentImgUrl");
            if (jsonObj.has("extra"))
                extra = jsonObj.optString("extra");
            if (jsonObj.has("user"))
                this.setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, then the user info through
     * ParcelUtils.
     */
    public GodCommentMessage(Parcel in) {
        godsCommentId = in.readString();
        context = in.readString();
        fileUrl = in.readString();
        godCommentName = in.readString();
        godCommentImgUrl = in.readString();
        extra = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(godsCommentId);
        dest.writeString(context);
        dest.writeString(fileUrl);
        dest.writeString(godCommentName);
        dest.writeString(godCommentImgUrl);
        dest.writeString(extra);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public String getGodsCommentId() {
        return godsCommentId;
    }

    public void setGodsCommentId(String godsCommentId) {
        this.godsCommentId = godsCommentId;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getGodCommentName() {
        return godCommentName;
    }

    public void setGodCommentName(String godCommentName) {
        this.godCommentName = godCommentName;
    }

    public String getGodCommentImgUrl() {
        return godCommentImgUrl;
    }

    public void setGodCommentImgUrl(String godCommentImgUrl) {
        this.godCommentImgUrl = godCommentImgUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


    /**
     * Used by Android to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<GodCommentMessage> CREATOR = new Creator<GodCommentMessage>() {
        @Override
        public GodCommentMessage createFromParcel(Parcel source) {
            return new GodCommentMessage(source);
        }

        @Override
        public GodCommentMessage[] newArray(int size) {
            return new GodCommentMessage[size];
        }
    };
}
