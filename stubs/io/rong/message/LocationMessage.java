// Stand-in for the Rong IM client library's io.rong.message.LocationMessage ("RC:LBSMsg"): a point
// with its place name and a map image, which travels as Base64 and becomes a local file on receipt.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:LBSMsg", flag = 3)
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        message.poi = poi;
        message.imgUri = imgUri;
        return message;
    }

    private LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        JSONObject json = Codec.decode(data);
        lat = json.optDouble("latitude");
        lng = json.optDouble("longitude");
        poi = json.optString("poi", null);
        imgUri = json.has("content") ? Codec.base64ToFile(json.optString("content"), ".png") : Codec.uri(json, "imgUri");
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        return Codec.encode("latitude", lat, "longitude", lng, "poi", poi, "content", Codec.fileToBase64(imgUri),
                "user", getJSONUserInfo());
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    /** Within the app the map image stays where it is. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(Codec.encode("latitude", lat, "longitude", lng, "poi", poi, "imgUri", imgUri,
                "user", getJSONUserInfo()));
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel in) {
            return new LocationMessage(in.createByteArray());
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
