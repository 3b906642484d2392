/*
 * An InputFilter that keeps only characters from U+4E00 to U+9FA5 and those listed in extend,
 * dropping all other characters from each edit.
 */
package com.valronex.common.utils.edittext;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only Chinese characters, and the characters given to setExtend, through.
 */
public class ChineseInputFilter implements InputFilter {

    /**
     * Never null, so indexOf in filter needs no null check.
     */
    private String extend = "";

    public void setExtend(String extend) {
        this.extend = extend == null ? "" : extend;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '\u4e00' && c <= '\u9fa5') || extend.indexOf(c) >= 0) sb.append(c);
        }
        // Null tells the framework to keep the edit as typed; otherwise the shortened text
        // replaces it. Example: "a中b" becomes "中".
        return sb.length() == end - start ? null : sb.toString();
    }
}
