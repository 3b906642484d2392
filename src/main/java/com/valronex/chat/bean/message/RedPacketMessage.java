/*
 * Red packet message type for the RongCloud IM SDK, registered under the tag "app:redpacket". It
 * holds an int flag, eight strings describing the packet and its sender, and the sender's user
 * info. encode and the byte[] constructor convert it to and from UTF-8 JSON keyed by field name.
 * writeToParcel and the Parcel constructor, reached through CREATOR, copy it between Android
 * components. Both pairs must agree on keys and on field order. amount and sendTime are plain
 * strings that are never parsed here.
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
 * Description: 红包消息Bean
 */
@MessageTag(value = "app:redpacket", flag = 3)
public class RedPacketMessage extends MessageContent {
    public static final String OBJECT_NAME = "app:redpacket";
    /**
     * Carried as is and never checked or interpreted in this class; it is 0 when unset or when
     * absent from a decoded payload.
     */
    private int flag;
    private String userId; /*用户Id*/
    private String packetId; /*红包ID*/
    private String userHeadUrl; /*红包发送人头像*/
    private String userName;  /*红包发送人用户名*/
    private String amount; /*币值*/
    private String blessing; /*红包备注*/
    private String sendTime; /*发送时间*/
    private String extra; /*扩展*/

    public RedPacketMessage() {
    }


    /**
     * The parameters run flag, packetId, userId, while the fields declare userId before packetId;
     * callers must pass the ids in parameter order.
     */
    public RedPacketMessage(int flag, String packetId, String userId, String userHeadUrl, String userName, String amount, String blessing, String sendTime, String extra) {
        this.flag = flag;
        this.userId = userId;
        this.packetId = packetId;
        this.userHeadUrl = userHeadUrl;
        this.userName = userName;
        this.amount = amount;
        this.blessing = blessing;
        this.sendTime = sendTime;
        this.extra = extra;
    }

    /**
     * Static factory that forwards to the constructor with the same argument order.
     */
    public static RedPacketMessage obtain(int flag, String packetId, String userId, String userHeadUrl, String userName, String amount, String blessing, String sendTime, String extra) {
        return new RedPacketMessage(flag, packetId, userId, userHeadUrl, userName, amount, blessing, sendTime, extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // flag is always written, even when it is 0. String fields that are null drop out of
            // the JSON because put with null removes the key.
            jsonObj.put("flag", flag);
            jsonObj.put("packetId", packetId);
            jsonObj.put("userId", userId);
            jsonObj.put("userHeadUrl", userHeadUrl);
            jsonObj.put("userName", userName);
            jsonObj.put("amount", amount);
            jsonObj.put("blessing", blessing);
            jsonObj.put("sendTime", sendTime);
            jsonObj.put("extra", extra);
            // putOpt skips the entry when the user info JSON is null, so such payloads have no
            // "user" key.
            jsonObj.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            // Only logged; the keys put before the failure are still encoded.
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the keys written by encode, each only when present, so missing keys leave flag at 0
     * and strings null. optInt turns a numeric string such as "2" into 2 and yields 0 for a value
     * it cannot convert. A JSON error stops reading at that key and is only logged.
     */
    public RedPacketMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("flag"))
                flag = jsonObj.optInt("flag");
            if (jsonObj.has("packetId"))
                packetId = jsonObj.optString("packetId");
            if (jsonObj.has("userId"))
                userId = jsonObj.optString("userId");
            if (jsonObj.has("userHeadUrl"))
                userHeadUrl = jsonObj.optString("userHeadUrl");
            if (jsonObj.has("userName"))
                userName = jsonObj.optString("userName");
            if (jsonObj.has("amount"))
                amount = jsonObj.optString("amount");
            if (jsonObj.has("blessing"))
                blessing = jsonObj.optString("blessing");
            if (jsonObj.has("sendTime"))
                sendTime = jsonObj.optString("sendTime");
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
     * Order is the int flag, then eight strings (packetId, userId, userHeadUrl, userName, amount,
     * blessing, sendTime, extra), then user info; writeToParcel must match exactly.
     */
    public RedPacketMessage(Parcel in) {
        flag = in.readInt();
        packetId = in.readString();
        userId = in.readString();
        userHeadUrl = in.readString();
        userName = in.readString();
        amount = in.readString();
        blessing = in.readString();
        sendTime = in.readString();
        extra = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the Parcel constructor; adding a field to one side only would shift every later
        // read.
        dest.writeInt(flag);
        dest.writeString(packetId);
        dest.writeString(userId);
        dest.writeString(userHeadUrl);
        dest.writeString(userName);
        dest.writeString(amount);
        dest.writeString(blessing);
        dest.writeString(sendTime);
        dest.writeString(extra);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBlessing() {
        return blessing;
    }

    public void setBlessing(String blessing) {
        this.blessing = blessing;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<RedPacketMessage> CREATOR = new Creator<RedPacketMessage>() {
        @Override
        public RedPacketMessage createFromParcel(Parcel source) {
            return new RedPacketMessage(source);
        }

        @Override
        public RedPacketMessage[] newArray(int size) {
            return new RedPacketMessage[size];
        }
    };
}
