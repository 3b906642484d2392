/*
 * Carries a shared place: coordinates, a base64 map snapshot, a title and an extra. obtain builds
 * it for sending, encode writes everything plus any sender info as JSON, the byte constructor
 * reads it back, and the parcel methods reuse that JSON text. The snapshot rides inside the JSON
 * as text, so the encoded message grows with the image. Tag flag 3 has it stored and counted as
 * unread.
 */
package com.valronex.chat.bean.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shared place: its point, a map snapshot (base64) and the place title.
 */
@MessageTag(value = "app:place", flag = 3)
public class PlaceMessage extends MessageContent {
    private double latitude;
    private double longitude;
    private String base64;
    private String title;
    private String extra;

    private PlaceMessage(double latitude, double longitude, String base64, String title, String extra) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.base64 = base64;
        this.title = title;
        this.extra = extra;
    }

    public static PlaceMessage obtain(double latitude, double longitude, String base64, String title, String extra) {
        return new PlaceMessage(latitude, longitude, base64, title, extra);
    }

    public PlaceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // optDouble gives NaN when the key is missing or not a number, so a place without
            // coordinates reads as NaN, not 0.
            latitude = json.optDouble("latitude");
            longitude = json.optDouble("longitude");
            // A missing key or JSON null becomes null, not "" or "null".
            base64 = json.isNull("base64") ? null : json.optString("base64");
            title = json.isNull("title") ? null : json.optString("title");
            extra = json.isNull("extra") ? null : json.optString("extra");
            if (json.has("user")) {
                // A "user" that is not an object throws here after the other fields are read; they
                // are kept and only the sender info is skipped.
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // The doubles go in as JSON numbers, while a null string below removes its key
            // instead.
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("base64", base64);
            json.put("title", title);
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
        dest.writeString(new String(encode(), StandardCharsets.UTF_8));
    }

    public static final Creator<PlaceMessage> CREATOR = new Creator<PlaceMessage>() {
        public PlaceMessage createFromParcel(Parcel source) {
            return new PlaceMessage(source.readString().getBytes(StandardCharsets.UTF_8));
        }

        public PlaceMessage[] newArray(int size) {
            return new PlaceMessage[size];
        }
    };

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getBase64() {
        return base64;
    }

    public String getTitle() {
        return title;
    }
}
