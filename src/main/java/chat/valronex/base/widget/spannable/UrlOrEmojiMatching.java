/*
 * Each match of Android's Patterns.WEB_URL becomes a span of one fixed link color over its own
 * characters, and the method returns a SpannableStringBuilder that holds the original text with
 * those spans. Text with no match comes back as a builder with no spans.
 */
package chat.valronex.base.widget.spannable;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import chat.valronex.base.activity.WebViewActivity;

import java.util.regex.Matcher;

/**
 * Makes the web addresses in a text clickable: a tap opens the address in WebViewActivity.
 */
public class UrlOrEmojiMatching {

    public static CharSequence formatUrlString(String content) {
        // Null or empty input comes back unchanged, so the caller gets that plain value and not a
        // spanned builder.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        while (matcher.find()) {
            // The match is captured per loop pass, so each span opens its own address and not the
            // last one found.
            final String url = matcher.group();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match out of the
            // link.
            builder.setSpan(new SpannableClickable(Color.parseColor("#357AF6")) {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
                    intent.putExtra("url", url.startsWith("http") ? url : "http://" + url);
                    widget.getContext().startActivity(intent);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
