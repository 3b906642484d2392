package com.valronex.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Null-safe string helpers and the comma-separated list form the server uses.
 */
public class StringUtil {

    /** The text, or "" for null. */
    public static String showName(String name) {
        return name == null ? "" : name;
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isNull(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    /** Joins the entries with commas, dropping nulls. */
    public static String dataToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) return "";
        for (String s : list) {
            if (s == null) continue;
            if (sb.length() > 0) sb.append(",");
            sb.append(s);
        }
        return sb.toString();
    }

    /** Splits a comma-separated string; empty input gives an empty list. */
    public static List<String> dataToList(String data) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(data)) return list;
        for (String s : data.split(",")) {
            if (!TextUtils.isEmpty(s)) list.add(s);
        }
        return list;
    }

    /** The text with every occurrence of key coloured. */
    public static SpannableString matcherSearchTitle(int color, String text, String key) {
        SpannableString s = new SpannableString(showName(text));
        if (TextUtils.isEmpty(key)) return s;
        Matcher m = Pattern.compile(Pattern.quote(key)).matcher(s);
        while (m.find()) {
            s.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
