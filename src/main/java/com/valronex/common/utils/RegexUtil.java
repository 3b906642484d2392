package com.valronex.common.utils;

import android.text.TextUtils;

/**
 * Format checks for phone numbers, ID card numbers and web links.
 */
public class RegexUtil {

    public static boolean isMobile(String s) {
        return !TextUtils.isEmpty(s) && s.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isIdCard(String s) {
        return !TextUtils.isEmpty(s) && s.matches("^\\d{15}$|^\\d{17}[\\dXx]$");
    }

    public static boolean isHttp(String s) {
        return !TextUtils.isEmpty(s) && s.matches("^(?i)https?://.+");
    }
}
