// Stand-in for the Rong IM client library's io.rong.message.ImageMessage ("RC:ImgMsg"). The remote
// URI is the media URL the upload produced; the thumbnail and local file stay on the sender's side.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = 3)
public class ImageMessage extends MediaMessageContent {
    private Uri thumUri;
    private boolean full;

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.setLocalPath(localUri);
        message.full = isFull;
        return message;
    }

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject json = Codec.decode(data);
        setMediaUrl(Codec.uri(json, "remoteUrl"));
        full = json.optBoolean("full");
        setExtra(json.optString("extra", null));
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        return Codec.encode("remoteUrl", getMediaUrl(), "full", full, "extra", getExtra(), "user", getJSONUserInfo());
    }

    /**
     * Null on a received message in this stub, since encode sends no thumbnail; the Rong library's
     * image messages carry the thumbnail as Base64 in "content".
     */
    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    public void setRemoteUri(Uri uri) {
        setMediaUrl(uri);
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return Codec.withLocalPath(new ImageMessage(in.createByteArray()), in);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
