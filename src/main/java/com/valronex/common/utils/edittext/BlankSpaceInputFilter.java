/*
 * Rejects a typed or inserted newline in an EditText. It does this only when the whole insertion
 * is exactly "\n".
 */
package com.valronex.common.utils.edittext;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * @Description: 禁止输入\n
 */
public class BlankSpaceInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        if (sourceText.contentEquals("\n")) {
            // An empty result drops the insertion; null keeps the source unchanged.
            return "";
        }
        return null;
    }

}
