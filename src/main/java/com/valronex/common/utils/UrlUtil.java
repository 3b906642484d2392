/*
 * Splits a URL into the part before '?' and a map of its query parameters, and looks up a single
 * parameter in that map.
 */
package com.valronex.common.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

    /**
     * Only the text between the first and second '?' is read, and each pair is split on its first
     * '='. For example, "a?x=1&y=2=3&z" gives baseUrl "a" and params {x=1, y=2=3}, and z is
     * dropped. Values are not URL-decoded and a repeated key keeps its last value. params stays
     * null for empty input or for a URL ending at '?', because split drops the trailing empty
     * piece.
     */
    public static UrlEntity parse(String uriString) {
        UrlEntity mUrlEntity = new UrlEntity();
        Map<String, String> params;
        if (TextUtils.isEmpty(uriString)) {
            return mUrlEntity;
        }
        String[] str = uriString.split("\\?");

        mUrlEntity.baseUrl = str[0];
        if (str.length == 1) {
            return mUrlEntity;
        }
        String[] strings = str[1].split("&");
        params = new HashMap<>();
        for (String p : strings) {
            String[] keyValue = p.split("=", 2);
            if (keyValue.length == 2) {
                params.put(keyValue[0], keyValue[1]);
            }
        }
        mUrlEntity.params = params;
        return mUrlEntity;
    }

    /**
     * 是否包含某个参数
     *
     * @param uriString 原始url
     * @param key       参数key
     * @return value
     */
    public static String isContainParams(String uriString, String key) {
        // Returns the parameter's value, not a flag. The result is null when the URL has no query,
        // when key is empty, or when the key is absent.
        UrlEntity urlEntity = parse(uriString);
        if (urlEntity == null) {
            return null;
        }
        Map<String, String> params = urlEntity.params;
        if (params == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return params.get(key);
    }

    public static class UrlEntity {
        public String baseUrl;
        public Map<String, String> params;
    }
}
