// Stand-in for the Rong call library's io.rong.calllib.message.CallSTerminateMessage ("RC:VCSummary"):
// the summary of an ended call; its extra is the talk time text.
package io.rong.calllib.message;

import android.os.Parcel;

import io.rong.calllib.RongCallCommon;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:VCSummary", flag = 3)
public class CallSTerminateMessage extends MessageContent {
    private RongCallCommon.CallMediaType mediaType;
    private RongCallCommon.CallDisconnectedReason reason;
    private String extra;

    public CallSTerminateMessage(RongCallCommon.CallMediaType mediaType, RongCallCommon.CallDisconnectedReason reason,
                                 String extra) {
        this.mediaType = mediaType;
        this.reason = reason;
        this.extra = extra;
    }

    public CallSTerminateMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            mediaType = RongCallCommon.CallMediaType.valueOf(json.optString("mediaType", "AUDIO"));
            reason = RongCallCommon.CallDisconnectedReason.valueOf(json.optString("reason", "CANCEL"));
            extra = json.optString("extra", null);
            setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
        } catch (JSONException | IllegalArgumentException e) {
            mediaType = RongCallCommon.CallMediaType.AUDIO;
            reason = RongCallCommon.CallDisconnectedReason.CANCEL;
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("mediaType", mediaType.name());
            json.put("reason", reason.name());
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public RongCallCommon.CallDisconnectedReason getReason() {
        return reason;
    }

    public String getExtra() {
        return extra;
    }

    public static final Creator<CallSTerminateMessage> CREATOR = new Creator<CallSTerminateMessage>() {
        @Override
        public CallSTerminateMessage createFromParcel(Parcel in) {
            return new CallSTerminateMessage(in.createByteArray());
        }

        @Override
        public CallSTerminateMessage[] newArray(int size) {
            return new CallSTerminateMessage[size];
        }
    };
}
