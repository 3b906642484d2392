/*
 * Carries a friend's card inside a chat. obtain builds it from ten strings in a fixed order, and
 * encode turns the fields into JSON. The byte constructor reads them back, and the parcel methods
 * reuse that JSON text, so one format serves sending, storing and passing the message between
 * components. Any sender info set on the message travels as a "user" object. Tag flag 3 has the IM
 * library store the message and count it as unread.
 */
package com.valronex.chat.bean.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A friend's card sent into a chat. The fields follow the order the sender passes them in (BusinessCardDialogFragment).
 */
@MessageTag(value = "app:businessCard", flag = 3)
public class BusinessCardMessage extends MessageContent {
    private String userId;
    private String friendRemark;
    private String friendUserName;
    private String friendId;
    private String friendHeaderImgUrl;
    private String friendAutograph;
    private String friendPhone;
    private String friendArea;
    private String friendSex;
    private String extra;

    /**
     * Private, so callers go through obtain. Arguments are positional: swapping two strings, such
     * as name and remark, compiles but fills the wrong fields.
     */
    private BusinessCardMessage(String userId, String friendRemark, String friendUserName, String friendId, String friendHeaderImgUrl, String friendAutograph, String friendPhone, String friendArea, String friendSex, String extra) {
        this.userId = userId;
        this.friendRemark = friendRemark;
        this.friendUserName = friendUserName;
        this.friendId = friendId;
        this.friendHeaderImgUrl = friendHeaderImgUrl;
        this.friendAutograph = friendAutograph;
        this.friendPhone = friendPhone;
        this.friendArea = friendArea;
        this.friendSex = friendSex;
        this.extra = extra;
    }

    /**
     * Only forwards to the constructor, in the order userId, remark, name, id, head image,
     * autograph, phone, area, sex, extra. No value is checked.
     */
    public static BusinessCardMessage obtain(String userId, String friendRemark, String friendUserName, String friendId, String friendHeaderImgUrl, String friendAutograph, String friendPhone, String friendArea, String friendSex, String extra) {
        return new BusinessCardMessage(userId, friendRemark, friendUserName, friendId, friendHeaderImgUrl, friendAutograph, friendPhone, friendArea, friendSex, extra);
    }

    public BusinessCardMessage(byte[] data) {
        try {
            // If the text is not JSON, nothing is set and all fields stay null. If only "user" is
            // not an object, getJSONObject throws after the ten strings are read, so they are kept
            // but no sender info is set.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // A missing key or a JSON null becomes null here, not the "" or "null" that optString
            // alone would give.
            userId = json.isNull("userId") ? null : json.optString("userId");
            friendRemark = json.isNull("friendRemark") ? null : json.optString("friendRemark");
            friendUserName = json.isNull("friendUserName") ? null : json.optString("friendUserName");
            friendId = json.isNull("friendId") ? null : json.optString("friendId");
            friendHeaderImgUrl = json.isNull("friendHeaderImgUrl") ? null : json.optString("friendHeaderImgUrl");
            friendAutograph = json.isNull("friendAutograph") ? null : json.optString("friendAutograph");
            friendPhone = json.isNull("friendPhone") ? null : json.optString("friendPhone");
            friendArea = json.isNull("friendArea") ? null : json.optString("friendArea");
            friendSex = json.isNull("friendSex") ? null : json.optString("friendSex");
            extra = json.isNull("extra") ? null : json.optString("extra");
            // Sender info is restored only when the encoded message carried it; otherwise none is
            // set here.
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
            // A null field makes put remove the key, so the field is left out of the JSON and
            // decodes back to null.
            json.put("userId", userId);
            json.put("friendRemark", friendRemark);
            json.put("friendUserName", friendUserName);
            json.put("friendId", friendId);
            json.put("friendHeaderImgUrl", friendHeaderImgUrl);
            json.put("friendAutograph", friendAutograph);
            json.put("friendPhone", friendPhone);
            json.put("friendArea", friendArea);
            json.put("friendSex", friendSex);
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
        // Writes the encoded JSON as one string. createFromParcel below decodes it with the byte
        // constructor, so a parcel copy equals a decode of encode's output.
        dest.writeString(new String(encode(), StandardCharsets.UTF_8));
    }

    public static final Creator<BusinessCardMessage> CREATOR = new Creator<BusinessCardMessage>() {
        public BusinessCardMessage createFromParcel(Parcel source) {
            return new BusinessCardMessage(source.readString().getBytes(StandardCharsets.UTF_8));
        }

        public BusinessCardMessage[] newArray(int size) {
            return new BusinessCardMessage[size];
        }
    };

    public String getFriendId() {
        return friendId;
    }

    public String getFriendUserName() {
        return friendUserName;
    }

    public String getFriendHeaderImgUrl() {
        return friendHeaderImgUrl;
    }
}
