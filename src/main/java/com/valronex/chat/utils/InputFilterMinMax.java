package com.valronex.chat.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Judges the text as it would read after the edit. Returning null keeps the edit and ""
            // drops it. Unparsable input such as "-", or an int overflow, is dropped.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            if (isInRange(min, max, input))
                return null;
        } catch (Exception nfe) { }
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // Bounds may come in either order: (10, 1) accepts the same 1..10 as (1, 10).
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
