/*
 * InputFilter for decimal amounts. It accepts only digits and dots and allows a single decimal
 * point with at most POINTER_LENGTH digits after it. A dot typed at the start becomes "0.", a "0"
 * typed at the start is rejected, and any edit whose result exceeds max_value is refused.
 */
package com.valronex.chat.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberInputFilter implements InputFilter {

    Pattern pattern;

    // 最大值
    public static int max_value = 10000000;

    // 小数点之后位数
    public static int POINTER_LENGTH = 2;

    private static final String POINTER = ".";

    public NumberInputFilter() {
        pattern = Pattern.compile("([0-9]|\\.)*");
    }

    /**
     * Both limits are static, so this constructor changes them for every NumberInputFilter,
     * including ones created earlier.
     */
    public NumberInputFilter(int max, int length) {
        max_value = max;
        POINTER_LENGTH = length;
        pattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String oldContent = dest.toString();

        String inputContent = source.toString();

        if (TextUtils.isEmpty(inputContent)) {
            // On a deletion at position 0 while the dot sits at index 1, for example removing "5"
            // from "5.3", the filter returns "0" so the text becomes "0.3" instead of ".3".
            if (dstart == 0 && oldContent.indexOf(".") == 1)
                return "0";
            return "";
        }

        Matcher matcher = pattern.matcher(source);
        if (oldContent.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if ((POINTER).equals(inputContent)) {
                    return "";
                }
            }

            int index = oldContent.indexOf(POINTER);
            int len = oldContent.trim().length();

            // Typing after the dot is blocked once POINTER_LENGTH decimals exist. With "1.25" and
            // a length of 2, 4 - 1 = 3 > 2, so a digit typed after the dot is dropped.
            if (len - index > POINTER_LENGTH &&
                    dstart > index) {
                return "";
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(inputContent) && dstart == 0) {
                    return "0.";
                } else if ("0".equals(inputContent) && dstart == 0) {
                    return "";
                }
            }
        }

        String newStr = oldContent.substring(0, dstart) + inputContent + oldContent.substring(dend, oldContent.length());

        if (Double.parseDouble(newStr) > max_value) {
            // Returning the span being replaced leaves the text as it was, so an edit over the
            // limit has no effect.
            return dest.subSequence(dstart, dend);
        }

        return source.toString();
    }
}
