/*
 * Secret message type built on the SDK's MediaMessageContent and registered as "app:secret". One
 * class carries text, image, video, audio and transfer payloads; which one depends on the obtain
 * helper that builds it and the fields it fills. The local file Uri and the remote media Uri live
 * in the superclass through setLocalPath and setMediaUrl. A separate thumbnail Uri is held here
 * and can be set after construction, as MyMediaMessageUploader does. encode with the byte[]
 * constructor, and writeToParcel with the Parcel constructor, are paired codecs that must stay
 * aligned on keys and field order.
 */
package com.valronex.chat.bean.message;

import android.net.Uri;
import android.os.Parcel;
import android.util.Log;

import com.valronex.common.utils.UriUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.message.MediaMessageContent;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 秘密消息Bean
 */
@MessageTag(value = "app:secret", flag = 3)
public class SecretMessage extends MediaMessageContent {
    public static final String OBJECT_NAME = "app:secret";
    private int flag;
    private String content; //文字内容
    /**
     * Every typed obtain helper sets this to false; only the general obtain takes it from the
     * caller.
     */
    private boolean isUpLoad;//上传标识 (是否上传服务器)
    private String base64; /*图片的base64或者缩略图*/
    private int width;
    private int height;
    private boolean isFull;
    private int duration;
    private String amount; /*币值*/
    private String blessing; /*红包备注*/
    private String packetId; /*红包ID*/
    private String sendTime; /*发送时间*/
    /**
     * Defaults to 1, and every typed obtain helper passes 1. A decoded payload without a "client"
     * key keeps this default, while the Parcel constructor always overwrites it.
     */
    private int client = 1;
    private String extra; /*扩展*/
    /*本地秘密消息缩略图*/
    private Uri thumPath;


    public SecretMessage() {
    }


    public SecretMessage(int flag, String content, String localPath, String remotePath, boolean isUpLoad, String base64, String thumPath, int width, int height, boolean isFull, int duration, String amount, String blessing, String packetId, String sendTime, int client, String extra) {
        this.flag = flag;
        this.content = content;
        if (localPath != null)
            setLocalPath(Uri.fromFile(new File(localPath)));
        if (remotePath != null)
            setMediaUrl(UriUtils.uriByNetwork(remotePath));
        this.isUpLoad = isUpLoad;
        this.base64 = base64;
        if (thumPath != null)
            setThumPath(UriUtils.uriByNetwork(thumPath));
        this.width = width;
        this.height = height;
        this.isFull = isFull;
        this.duration = duration;
        this.amount = amount;
        this.blessing = blessing;
        this.packetId = packetId;
        this.sendTime = sendTime;
        this.client = client;
        this.extra = extra;
    }

    public static SecretMessage obtain(int flag, String content, String localPath, String remoteUrl, boolean isUpLoad, String base64, String thumPath, int width, int height, boolean isFull, int duration, String amount, String blessing, String packetId, String sendTime, int client, String extra) {
        return new SecretMessage(flag, content, localPath, remoteUrl, isUpLoad, base64, thumPath, width, height, isFull, duration, amount, blessing, packetId, sendTime, client, extra);
    }

    /**
     * Text only: every media, size and transfer field is null, false or 0.
     */
    public static SecretMessage obtainText(int flag, String content) {
        return new SecretMessage(flag, content, null, null, false, null, null, 0, 0, false, 0, null, null, null, null, 1, null);
    }

    /**
     * Image from a local path and a base64 string; isFull comes from the caller and duration stays
     * 0.
     */
    public static SecretMessage obtainImage(int flag, String path, String base64, int width, int height, boolean isFull) {
        return new SecretMessage(flag, null, path, null, false, base64, null, width, height, isFull, 0, null, null, null, null, 1, null);
    }
    /**
     * Video from a local path; isFull is fixed to false and the duration is kept.
     */
    public static SecretMessage obtainVideo(int flag, String path, String base64, int width, int height, int duration) {
        return new SecretMessage(flag, null, path, null, false, base64, null, width, height, false, duration, null, null, null, null, 1, null);
    }
    /**
     * Audio from a local path; width and height stay 0.
     */
    public static SecretMessage obtainAudio(int flag, String path, String base64, int duration) {
        return new SecretMessage(flag, null, path, null, false, base64, null, 0, 0, false, duration, null, null, null, null, 1, null);
    }
    /**
     * The arguments run packetId, amount, blessing, but the constructor takes amount, blessing,
     * packetId; the call below reorders them, so edit both together.
     */
    public static SecretMessage obtainRansfer(int flag,  String packetId,String amount, String blessing) {
        return new SecretMessage(flag, null, null, null, false, null, null, 0, 0, false, 0, amount, blessing, packetId, null, 1, null);
    }


    public SecretMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("flag"))
                flag = jsonObj.optInt("flag");
            if (jsonObj.has("content"))
                content = jsonObj.optString("content");
            if (jsonObj.has("localPath"))
                setLocalPath(Uri.parse(jsonObj.optString("localPath")));
            if (jsonObj.has("remotePath"))
                setMediaUrl(Uri.parse(jsonObj.optString("remotePath")));
            if (jsonObj.has("isUpLoad"))
                isUpLoad = jsonObj.optBoolean("isUpLoad");
            if (jsonObj.has("base64"))
                base64 = jsonObj.optString("base64");
            if (jsonObj.has("thumPath"))
                setThumPath(Uri.parse(jsonObj.optString("thumPath")));
            if (jsonObj.has("width"))
                width = jsonObj.optInt("width");
            if (jsonObj.has("height"))
                height = jsonObj.optInt("height");
            if (jsonObj.has("isFull"))
                isFull = jsonObj.optBoolean("isFull");
            if (jsonObj.has("duration"))
                duration = jsonObj.optInt("duration");
            if (jsonObj.has("amount"))
                amount = jsonObj.optString("amount");
            if (jsonObj.has("blessing"))
                blessing = jsonObj.optString("blessing");
            if (jsonObj.has("packetId"))
                packetId = jsonObj.optString("packetId");
            if (jsonObj.has("sendTime"))
                sendTime = jsonObj.optString("sendTime");
            if (jsonObj.has("client"))
                client = jsonObj.optInt("client");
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
     * Reads in writeToParcel's order; each boolean comes back from a single byte, where nonzero
     * means true.
     */
    public SecretMessage(Parcel in) {
        flag = in.readInt();
        content = in.readString();
        setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
        setMediaUrl(ParcelUtils.readFromParcel(in, Uri.class));
        isUpLoad = in.readByte() != 0;
        base64 = in.readString();
        thumPath = ParcelUtils.readFromParcel(in, Uri.class);
        width = in.readInt();
        height = in.readInt();
        isFull = in.readByte() != 0;
        duration = in.readInt();
        amount = in.readString();
        blessing = in.readString();
        packetId = in.readString();
        sendTime = in.readString();
        client = in.readInt();
        extra = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // flag, width, height, duration and client are ints and always written, so decoding
            // this output never falls back to their defaults.
            jsonObj.put("flag", flag);
            jsonObj.put("content", content);
            // The local and remote Uris are written as strings only when set; other null values
            // drop out because put with null removes the key.
            if (getLocalPath() != null)
                jsonObj.put("localPath", getLocalPath().toString());
            if (getMediaUrl() != null)
                jsonObj.put("remotePath", getMediaUrl().toString());

            jsonObj.put("isUpLoad", isUpLoad);
            jsonObj.put("base64", base64);
            if (getThumPath() != null)
                jsonObj.put("thumPath", thumPath);
            jsonObj.put("width", width);
            jsonObj.put("height", height);
            jsonObj.put("isFull", isFull);
            jsonObj.put("duration", duration);
            jsonObj.put("amount", amount);
            jsonObj.put("blessing", blessing);
            jsonObj.put("packetId", packetId);
            jsonObj.put("sendTime", sendTime);
            jsonObj.put("client", client);
            jsonObj.put("extra", extra);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Returns the UTF-8 JSON bytes; the null below is reached only if that encoding
            // throws.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor field for field: the Uris go through ParcelUtils and
        // each boolean takes one byte.
        dest.writeInt(flag);
        dest.writeString(content);
        ParcelUtils.writeToParcel(dest, getLocalPath());
        ParcelUtils.writeToParcel(dest, getMediaUrl());
        dest.writeByte(isUpLoad ? (byte) 1 : (byte) 0);
        dest.writeString(base64);
        ParcelUtils.writeToParcel(dest, thumPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte(isFull ? (byte) 1 : (byte) 0);
        dest.writeInt(duration);
        dest.writeString(amount);
        dest.writeString(blessing);
        dest.writeString(packetId);
        dest.writeString(sendTime);
        dest.writeInt(client);
        dest.writeString(extra);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isUpLoad() {
        return isUpLoad;
    }

    public void setUpLoad(boolean upLoad) {
        isUpLoad = upLoad;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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
     * Overridden so getExtra and setExtra use this class's own extra field, the one both codecs
     * read and write.
     */
    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getClient() {
        return client;
    }

    public void setClient(int client) {
        this.client = client;
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<SecretMessage> CREATOR = new Creator<SecretMessage>() {
        @Override
        public SecretMessage createFromParcel(Parcel source) {
            return new SecretMessage(source);
        }

        @Override
        public SecretMessage[] newArray(int size) {
            return new SecretMessage[size];
        }
    };

    /**
     * MyMediaMessageUploader.setSecretThumUri calls this after construction; nothing is re-encoded
     * until encode or writeToParcel runs.
     */
    public void setThumPath(Uri thumPath) {
        this.thumPath = thumPath;

    }

    public Uri getThumPath() {
        return thumPath;
    }

    /**
     * No file descriptors are written to the Parcel, hence 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
