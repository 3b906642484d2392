/*
 * Draws a white ring and, inside it, a white pie slice whose sweep is progress/max of a full turn.
 * Each setter calls invalidate so the next onDraw shows the new value; the paint and rectangle are
 * reused, so drawing allocates nothing.
 */
package com.valronex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress indicator: a filled sector growing clockwise from the top inside a ring.
 */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is one twentieth of the width. Example: width 200 gives stroke 10, the ring
        // rectangle is inset 10 on each side, and the slice rectangle a further 20, leaving a gap
        // between ring and slice.
        float stroke = getWidth() / 20f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.FILL);
        oval.inset(stroke * 2, stroke * 2);
        // Start angle -90 is twelve o'clock and positive sweeps run clockwise; progress 25 of 100
        // gives 90 degrees. A max of zero or below draws no slice, so there is no division by
        // zero, and useCenter true makes a wedge.
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, true, paint);
    }
}
