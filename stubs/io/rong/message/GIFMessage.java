// Stand-in for the Rong IM client library's io.rong.message.GIFMessage ("RC:GIFMsg").
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

/**
 * Stands in for the Rong GIF message, which also records the GIF's width, height and data size;
 * this stub keeps only the local and remote URIs, the extra and the sender.
 */
@MessageTag(value = "RC:GIFMsg", flag = 3)
public class GIFMessage extends MediaMessageContent {

    public static GIFMessage obtain(Uri localUri) {
        GIFMessage message = new GIFMessage();
        message.setLocalPath(localUri);
        return message;
    }

    private GIFMessage() {
    }

    public GIFMessage(byte[] data) {
        JSONObject json = Codec.decode(data);
        setMediaUrl(Codec.uri(json, "remoteUrl"));
        setExtra(json.optString("extra", null));
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        return Codec.encode("remoteUrl", getMediaUrl(), "extra", getExtra(), "user", getJSONUserInfo());
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    public static final Creator<GIFMessage> CREATOR = new Creator<GIFMessage>() {
        @Override
        public GIFMessage createFromParcel(Parcel in) {
            return Codec.withLocalPath(new GIFMessage(in.createByteArray()), in);
        }

        @Override
        public GIFMessage[] newArray(int size) {
            return new GIFMessage[size];
        }
    };
}
