/*
 * An InputFilter that removes every character listed in SPECIAL and every whitespace character
 * from typed or pasted text, keeping all others.
 */
package com.valronex.common.utils.edittext;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops punctuation and symbols (ASCII and full-width) and spaces from the input.
 */
public class SpecialCharacterInputFilter implements InputFilter {

    private static final String SPECIAL = "`~!@#$%^&*()_-+=|{}[]:;'\",.<>/?\\～！＠＃￥％…＆＊（）—＋｜｛｝【】‘’；：“”。，、？《》";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (SPECIAL.indexOf(c) < 0 && !Character.isWhitespace(c)) sb.append(c);
        }
        // Null keeps the edit unchanged when nothing was dropped; otherwise the reduced text
        // replaces it. Example: "a b!" becomes "ab".
        return sb.length() == end - start ? null : sb.toString();
    }
}
