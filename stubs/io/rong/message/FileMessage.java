// Stand-in for the Rong IM client library's io.rong.message.FileMessage ("RC:FileMsg"): a file sent
// by its uploaded media URL, with name, size and type.
package io.rong.message;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

import java.io.File;

import org.json.JSONObject;

@MessageTag(value = "RC:FileMsg", flag = 3)
public class FileMessage extends MediaMessageContent {
    private String name;
    private long size;
    private String type;
    /** Upload or download progress in percent, kept by the app. */
    public int progress;

    /** Null when the uri is null or names a local file that does not exist. */
    public static FileMessage obtain(Uri localUri) {
        if (localUri == null || ContentResolver.SCHEME_FILE.equals(localUri.getScheme())
                && (localUri.getPath() == null || !new File(localUri.getPath()).isFile())) {
            return null;
        }
        FileMessage message = new FileMessage();
        message.setLocalPath(localUri);
        return message;
    }

    private FileMessage() {
    }

    public FileMessage(byte[] data) {
        JSONObject json = Codec.decode(data);
        setMediaUrl(Codec.uri(json, "remoteUrl"));
        name = json.optString("name", null);
        size = json.optLong("size");
        type = json.optString("type", null);
        setExtra(json.optString("extra", null));
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        return Codec.encode("remoteUrl", getMediaUrl(), "name", name, "size", size, "type", type,
                "extra", getExtra(), "user", getJSONUserInfo());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel in) {
            return Codec.withLocalPath(new FileMessage(in.createByteArray()), in);
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
