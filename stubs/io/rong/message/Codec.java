// Part of the stand-in for the Rong IM client library (io.rong.message): JSON and file helpers shared
// by the client's own message types.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.util.Base64;

import io.rong.common.ParcelUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

final class Codec {
    private Codec() {
    }

    /** A JSON object of key/value pairs, nulls left out, Uris as strings, as UTF-8 bytes. */
    static byte[] encode(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                Object value = keyValues[i + 1];
                json.putOpt((String) keyValues[i], value instanceof Uri ? value.toString() : value);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The JSON object in data; an empty one when data is not JSON. */
    static JSONObject decode(byte[] data) {
        try {
            return new JSONObject(data == null ? "" : new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static Uri uri(JSONObject json, String key) {
        String value = json.optString(key, null);
        return value == null ? null : Uri.parse(value);
    }

    static <T extends MediaMessageContent> T withLocalPath(T content, Parcel in) {
        content.setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
        return content;
    }

    /** The Base64 of a local file, or null when it cannot be read. */
    static String fileToBase64(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        try {
            return Base64.encodeToString(Files.readAllBytes(new File(uri.getPath()).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes Base64 content to a new temporary file and returns its Uri, or null when there is none. */
    static Uri base64ToFile(String base64, String suffix) {
        if (base64 == null) {
            return null;
        }
        try {
            File file = File.createTempFile("rong", suffix);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode(base64, Base64.NO_WRAP));
            }
            return Uri.fromFile(file);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
