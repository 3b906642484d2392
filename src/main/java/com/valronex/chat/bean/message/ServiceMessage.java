/*
 * Defines a custom chat message type for the Rong IM library and carries eight fields between two
 * formats. encode writes the fields as a UTF-8 JSON object, and the byte[] constructor reads that
 * same JSON back, so the key names in the two methods must stay identical. writeToParcel and the
 * Parcel constructor copy the same fields, plus the attached user info, in one fixed order.
 * CREATOR hands the Parcel constructor to Android. Senders build a message with obtain or the
 * eight-argument constructor, and receivers read it through the getters.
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
 * The tag value and OBJECT_NAME are the same string; keep them equal if the message type name ever
 * changes.
 */
@MessageTag(value = "app:systemModel", flag = 3)
public class ServiceMessage extends MessageContent {
    public static final String OBJECT_NAME = "app:systemModel";

    public int status;
    private String userId;
    private String uservo;
    private String groupId;
    private String data;
    private String extra;
    private int flag;
    private String type;


    /**
     * Leaves every field at its default: 0 for status and flag, null for the six strings.
     */
    public ServiceMessage(){

    }

    public ServiceMessage(int status, String userId, String uservo, String groupId, String data, String extra, int flag, String type) {
        this.status = status;
        this.userId = userId;
        this.uservo = uservo;
        this.groupId = groupId;
        this.data = data;
        this.extra = extra;
        this.flag = flag;
        this.type = type;
    }

    /**
     * Only forwards to the eight-argument constructor. Six of the arguments are Strings, so the
     * compiler will not catch two of them passed in swapped order.
     */
    public static ServiceMessage obtain(int status,String userId,String uservo,String groupId,String data,String extra,int flag, String type){
        ServiceMessage serviceMessage=new ServiceMessage(status,userId,uservo,groupId,data,extra,flag,type);
        return serviceMessage;
    }
    /**
     * Android's JSONObject.put removes a key whose value is null, so null string fields are left
     * out of the JSON rather than written as null. The byte[] constructor then finds no key and
     * keeps null, so null survives the round trip. The method returns null only when the UTF-8
     * charset is unavailable.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("status", this.status);
            jsonObj.put("userId", this.userId);
            jsonObj.put("uservo", this.uservo);
            jsonObj.put("groupId", this.groupId);
            jsonObj.put("data", this.data);
            jsonObj.put("extra", this.extra);
            jsonObj.put("flag", this.flag);
            jsonObj.put("type", this.type);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // UTF-8 here matches the charset the byte[] constructor decodes with, so non-ASCII
            // text comes back unchanged.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Each field is set only when its key is present, so a missing key leaves 0 or null. For
     * example, {"status":2,"type":"x"} gives status 2, type "x", flag 0 and null for the other
     * strings. If the text is not valid JSON, the exception is swallowed and every field keeps its
     * default.
     */
    public ServiceMessage(byte[] data){
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");//解析中文
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optInt also converts a numeric string such as "5" to 5, and it gives 0 when the
            // value cannot be read as a number.
            if (jsonObject.has("status"))
                this.status = jsonObject.optInt("status");
            if (jsonObject.has("userId"))
                this.userId = jsonObject.optString("userId");
            if (jsonObject.has("uservo"))
                this.uservo = jsonObject.optString("uservo");
            if (jsonObject.has("groupId"))
                this.groupId = jsonObject.optString("groupId");
            if (jsonObject.has("data"))
                this.data = jsonObject.optString("data");
            if (jsonObject.has("extra"))
                this.extra = jsonObject.optString("extra");
            if (jsonObject.has("flag"))
                this.flag = jsonObject.optInt("flag");
            if (jsonObject.has("type"))
                this.type = jsonObject.optString("type");
        } catch (JSONException e) {
        }
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. A field added or moved in
     * one method must be changed the same way in the other, or values land in the wrong fields.
     */
    public ServiceMessage(Parcel in){
        status = in.readInt();
        userId = in.readString();
        uservo = in.readString();
        groupId = in.readString();
        data = in.readString();
        extra = in.readString();
        flag = in.readInt();
        type = in.readString();

        // The user info comes last, matching the final write in writeToParcel.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(userId);
        dest.writeString(uservo);
        dest.writeString(groupId);
        dest.writeString(data);
        dest.writeString(extra);
        dest.writeInt(flag);
        dest.writeString(type);
        ParcelUtils.writeToParcel(dest, (getUserInfo()));
    }
    /**
     * Android calls createFromParcel to rebuild a message, and it delegates to the Parcel
     * constructor.
     */
    public static final Creator<ServiceMessage> CREATOR = new Creator<ServiceMessage>() {
        public ServiceMessage createFromParcel(Parcel source) {
            return new ServiceMessage(source);
        }

        public ServiceMessage[] newArray(int size) {
            return new ServiceMessage[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUservo() {
        return uservo;
    }

    public void setUservo(String uservo) {
        this.uservo = uservo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ServiceMessage{" +
                "status=" + status +
                ", userId='" + userId + '\'' +
                ", uservo='" + uservo + '\'' +
                ", groupId='" + groupId + '\'' +
                ", data='" + data + '\'' +
                ", extra='" + extra + '\'' +
                ", flag=" + flag +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * No file descriptors are written into the parcel, so the content mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
