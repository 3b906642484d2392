// Stand-in for the Rong IM client library's io.rong.message.VoiceMessage ("RC:VcMsg"). The recording
// travels inside the message as Base64 and is written to a local file on the receiving side.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:VcMsg", flag = 3)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;
    private String extra;

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri;
        message.duration = duration;
        return message;
    }

    private VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        JSONObject json = Codec.decode(data);
        uri = json.has("content") ? Codec.base64ToFile(json.optString("content"), ".amr") : Codec.uri(json, "uri");
        duration = json.optInt("duration");
        extra = json.optString("extra", null);
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        return Codec.encode("content", Codec.fileToBase64(uri), "duration", duration, "extra", extra,
                "user", getJSONUserInfo());
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    /** Within the app the recording stays where it is. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(Codec.encode("uri", uri, "duration", duration, "extra", extra, "user", getJSONUserInfo()));
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel in) {
            return new VoiceMessage(in.createByteArray());
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
