/*
 * Extends LinkMovementMethod to highlight a ClickableSpan while it is held. On down it finds the
 * span under the touch and covers its range with a BackgroundColorSpan; on up it removes the
 * highlight and runs the span's click; on cancel it only removes the highlight. The single active
 * highlight is kept in a field so it can be removed later, and all other events fall through to
 * the parent class.
 */
package chat.valronex.base.widget.spannable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Clicks on ClickableSpans, showing the pressed span on a background of the selector colour
 * until the finger is lifted.
 */
public class CircleMethod extends LinkMovementMethod {
    private int selectorColor;
    private BackgroundColorSpan pressed;

    public CircleMethod(int selectorColor) {
        this.selectorColor = selectorColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ClickableSpan[] spans = spansAt(widget, buffer, event);
            if (spans.length > 0) {
                pressed = new BackgroundColorSpan(selectorColor);
                // SPAN_EXCLUSIVE_EXCLUSIVE stops the highlight from growing when text is inserted
                // at its edges. Only the first span found at the offset is highlighted.
                buffer.setSpan(pressed, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            ClickableSpan[] spans = spansAt(widget, buffer, event);
            // Runs whether or not the finger lifts on a span, so dragging off a link still removes
            // its highlight.
            clearPressed(buffer);
            if (spans.length > 0) {
                spans[0].onClick(widget);
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearPressed(buffer);
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void clearPressed(Spannable buffer) {
        if (pressed != null) {
            buffer.removeSpan(pressed);
            pressed = null;
        }
        Selection.removeSelection(buffer);
    }

    private ClickableSpan[] spansAt(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts the touch point to layout coordinates by subtracting padding and adding scroll.
        // For example, x 120 with left padding 20 and no scroll gives 100.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return new ClickableSpan[0];
        }
        // Maps y to a line and x to a character offset on that line. The zero-length range then
        // returns the spans that cover that offset.
        int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        return buffer.getSpans(off, off, ClickableSpan.class);
    }
}
