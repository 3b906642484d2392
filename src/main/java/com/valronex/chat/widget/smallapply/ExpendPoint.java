/*
 * Draws a pull indicator whose shape follows a progress value from 0 to 1. Up to one half, a
 * single centred circle grows from nothing to full radius. Past one half, that circle shrinks to
 * half size while two half-size circles slide apart horizontally, reaching maxDist from the centre
 * at 1. The full radius is taken as half the view height at each draw.
 */
package com.valronex.chat.widget.smallapply;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ExpendPoint extends View {
    float percent;
    float maxRadius = 15f;
    float maxDist = 60f;
    Paint mPaint = new Paint();

    public ExpendPoint(Context context) {
        this(context, null);
    }

    public ExpendPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpendPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.GRAY);
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setMaxDist(float maxDist) {
        this.maxDist = maxDist;
    }

    /**
     * Redraws only when the value changes, so repeated scroll events with the same value cost
     * nothing.
     */
    public void setPercent(float percent) {
        if (percent != this.percent) {
            this.percent = percent;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        maxRadius = getHeight() / 2f;

        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        if (percent <= .5f) {

            mPaint.setAlpha(255);
            // Radius rises linearly, e.g. percent 0.25 gives half of maxRadius and 0.5 gives the
            // full radius.
            canvas.drawCircle(x, y, maxRadius * 2 * percent, mPaint);
        } else {
            // Maps 0.5 to 1 onto 0 to 1, e.g. percent 0.75 gives 0.5.
            float realPercent = (percent - .5f) / .5f;

            canvas.drawCircle(x, y, maxRadius - maxRadius / 2 * realPercent, mPaint);

            canvas.drawCircle(x - maxDist * realPercent, y, maxRadius / 2, mPaint);

            canvas.drawCircle(x + maxDist * realPercent, y, maxRadius / 2, mPaint);
        }

    }
}
