/*
 * Draws the 27 entries of WORDS evenly down the view and highlights the one at touchIndex in blue.
 * A touch maps its Y position to an entry and calls the listener only when the entry changes;
 * setTouchIndex moves the highlight without calling the listener. Nothing resets the highlight
 * when the finger lifts, so the last entry stays marked.
 */
package com.valronex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z (and #) index bar beside a contact list: touching a letter reports it, and the list can
 * mark the letter of its first visible row with setTouchIndex.
 */
public class LetterView extends View {

    private static final String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no entry is highlighted.
     */
    private int touchIndex = -1;
    private onWordsChangeListener listener;

    public LetterView(Context context) {
        super(context);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface onWordsChangeListener {
        void wordsChange(String words);
    }

    public void setOnWordsChangeListener(onWordsChangeListener listener) {
        this.listener = listener;
    }

    /** Marks the given letter; one not in the bar clears the mark. */
    public void setTouchIndex(String word) {
        touchIndex = -1;
        for (int i = 0; i < WORDS.length; i++) {
            // The entries are distinct even ignoring case, so at most one matches; a null word
            // matches none and clears the mark.
            if (WORDS[i].equalsIgnoreCase(word)) touchIndex = i;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a height of 540 gives 20 pixels per entry.
        float itemHeight = getHeight() / (float) WORDS.length;
        // The text size is 70% of the smaller of row height and width, so letters fit in narrow
        // bars.
        paint.setTextSize(Math.min(itemHeight * 0.7f, getWidth() * 0.7f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < WORDS.length; i++) {
            paint.setColor(i == touchIndex ? Color.rgb(0x1E, 0x88, 0xE5) : Color.GRAY);
            // The baseline sits 80% down each row, which keeps the letter inside its row.
            canvas.drawText(WORDS[i], getWidth() / 2f, itemHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: height 540 and y 100 give 100 / 540 * 27 = 5, which is "F". A point
                // slightly above the top truncates to 0, and points below the bottom give 27 or
                // more and are ignored.
                int index = (int) (event.getY() / getHeight() * WORDS.length);
                // Moving within the same entry does not call the listener again.
                if (index >= 0 && index < WORDS.length && index != touchIndex) {
                    touchIndex = index;
                    invalidate();
                    if (listener != null) listener.wordsChange(WORDS[index]);
                }
                // Returning true on ACTION_DOWN is what makes the view receive the following move
                // events.
                return true;
            default:
                return true;
        }
    }
}
