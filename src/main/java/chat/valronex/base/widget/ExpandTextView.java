/*
 * Builds its two child TextViews in code: the content text, and a blue toggle label below it.
 * setText first shows the whole text; after layout it counts the lines and either hides the
 * toggle, or shows it and folds the text according to isExpand. Tapping the toggle flips isExpand
 * through setExpand and then notifies the listener.
 */
package chat.valronex.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that folds to MAX_LINES lines with a "全文" / "收起" switch under it when it is longer.
 * The listener hears each switch so a list can keep the state per row.
 */
public class ExpandTextView extends LinearLayout {
    public static final int MAX_LINES = 6;

    private TextView contentText;
    private TextView textPlus;
    private boolean isExpand;
    private ExpandStatusListener expandStatusListener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentText.setTextColor(Color.parseColor("#333333"));
        // LinkMovementMethod makes ClickableSpans in the content respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textPlus = new TextView(context);
        textPlus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textPlus.setTextColor(Color.parseColor("#357AF6"));
        textPlus.setText("全文");
        textPlus.setVisibility(GONE);
        addView(textPlus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpand(!isExpand);
                if (expandStatusListener != null) {
                    expandStatusListener.statusChange(isExpand);
                }
            }
        });
    }

    public void setText(final CharSequence content) {
        contentText.setText(content);
        // Removes any earlier fold so getLineCount measures the whole new text. Without this, a
        // recycled row would count at most MAX_LINES lines and never show the toggle.
        contentText.setMaxLines(Integer.MAX_VALUE);
        // The line count is only known after layout, and getLineCount returns 0 before then, so
        // the check runs in a posted Runnable.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                boolean longer = contentText.getLineCount() > MAX_LINES;
                textPlus.setVisibility(longer ? VISIBLE : GONE);
                // Example: 9 lines with isExpand false shows 6 lines and the 全文 toggle; with
                // isExpand true all 9 lines show. A 5-line text hides the toggle.
                contentText.setMaxLines(longer && !isExpand ? MAX_LINES : Integer.MAX_VALUE);
            }
        });
    }

    public void setExpand(boolean expand) {
        // The posted check in setText reads isExpand when it runs, so a state set here also
        // applies to text set just before.
        isExpand = expand;
        textPlus.setText(expand ? "收起" : "全文");
        // While the toggle is hidden the text is either short or not yet measured, so the line
        // limit is left to setText.
        if (textPlus.getVisibility() == VISIBLE) {
            contentText.setMaxLines(expand ? Integer.MAX_VALUE : MAX_LINES);
        }
    }

    public boolean isExpand() {
        return isExpand;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        // Also set on the content text, which receives touches inside its own area, so a long
        // press on the text reaches the same listener.
        contentText.setOnLongClickListener(l);
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        this.expandStatusListener = listener;
    }

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }
}
