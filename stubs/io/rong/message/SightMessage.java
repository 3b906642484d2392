// Stand-in for the Rong IM client library's io.rong.message.SightMessage ("RC:SightMsg"), a short
// video: the video goes by its uploaded media URL, a thumbnail of its first frame as Base64.
package io.rong.message;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.util.Base64;

import io.rong.imlib.MessageTag;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

@MessageTag(value = "RC:SightMsg", flag = 3)
public class SightMessage extends MediaMessageContent {
    private Uri thumbUri;
    private int duration;

    public static SightMessage obtain(Uri localUri, int duration) {
        SightMessage message = new SightMessage();
        message.setLocalPath(localUri);
        message.duration = duration;
        return message;
    }

    private SightMessage() {
    }

    public SightMessage(byte[] data) {
        JSONObject json = Codec.decode(data);
        setMediaUrl(Codec.uri(json, "remoteUrl"));
        thumbUri = Codec.base64ToFile(json.optString("content", null), ".jpg");
        duration = json.optInt("duration");
        setExtra(json.optString("extra", null));
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        return Codec.encode("remoteUrl", getMediaUrl(), "content", thumbnail(), "duration", duration,
                "extra", getExtra(), "user", getJSONUserInfo());
    }

    /** The Base64 JPEG of the received thumbnail, or of the local video's first frame. */
    private String thumbnail() {
        if (thumbUri != null) {
            return Codec.fileToBase64(thumbUri);
        }
        Bitmap frame = getLocalPath() == null ? null
                : ThumbnailUtils.createVideoThumbnail(getLocalPath().getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 70, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public Uri getThumbUri() {
        return thumbUri;
    }

    public int getDuration() {
        return duration;
    }

    public static final Creator<SightMessage> CREATOR = new Creator<SightMessage>() {
        @Override
        public SightMessage createFromParcel(Parcel in) {
            return Codec.withLocalPath(new SightMessage(in.createByteArray()), in);
        }

        @Override
        public SightMessage[] newArray(int size) {
            return new SightMessage[size];
        }
    };
}
