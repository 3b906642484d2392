// Stand-in for LQR emoji's com.lqr.emoji.MoonUtils: shows the emoji codes in a text ("[微笑]"...) as
// image spans (placeholder pictures: a disc of the emoji's colour, the size of the text).
package com.lqr.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class MoonUtils {
    /** The emoji codes and the colours of their placeholder pictures. */
    static final String[] CODES = {"[微笑]", "[大笑]", "[流泪]", "[发怒]", "[害羞]", "[惊讶]", "[强]", "[爱心]"};
    static final int[] COLORS = {0xFFFFC107, 0xFFFF9800, 0xFF2196F3, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF4CAF50, 0xFFE53935};

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        identifyFaceExpression(context, textView, value, align, (SpannableString[]) null);
    }

    /** spans, when given, holds the text already styled (its first entry is used). */
    public static void identifyFaceExpression(Context context, View textView, String value, int align, SpannableString... spans) {
        if (!(textView instanceof TextView)) {
            return;
        }
        TextView tv = (TextView) textView;
        String text = value == null ? "" : value;
        SpannableString s = spans != null && spans.length > 0 && spans[0] != null ? spans[0] : new SpannableString(text);
        addSpans(s, s.toString(), (int) tv.getTextSize(), align);
        if (tv instanceof EditText) {
            ((EditText) tv).setText(s);
            ((EditText) tv).setSelection(s.length());
        } else {
            tv.setText(s);
        }
    }

    static void addSpans(Spannable s, String text, int size, int align) {
        for (int i = 0; i < CODES.length; i++) {
            for (int at = text.indexOf(CODES[i]); at >= 0; at = text.indexOf(CODES[i], at + 1)) {
                s.setSpan(new ImageSpan(picture(i, size), align), at, at + CODES[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    static Drawable picture(int index, int size) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(COLORS[index]);
        d.setBounds(0, 0, size, size);
        return d;
    }
}
