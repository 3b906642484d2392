// Stand-in for ShadowDrawable's com.sxu.shadowdrawable.ShadowDrawable: a rounded background in one
// colour with a blurred shadow of another colour under it, offset by (dx, dy).
package com.sxu.shadowdrawable;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ShadowDrawable extends Drawable {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private final int shadowRadius;
    private final int dx;
    private final int dy;
    private final RectF rect = new RectF();

    private ShadowDrawable(int bgColor, int radius, int shadowColor, int shadowRadius, int dx, int dy) {
        this.radius = radius;
        this.shadowRadius = shadowRadius;
        this.dx = dx;
        this.dy = dy;
        bgPaint.setColor(bgColor);
        shadowPaint.setColor(shadowColor);
        if (shadowRadius > 0) {
            shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
        }
    }

    /** Gives view this background; the view draws it in software so the blur shows. */
    public static void setShadowDrawable(View view, int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(bgColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds.left + shadowRadius - dx, bounds.top + shadowRadius - dy,
                bounds.right - shadowRadius - dx, bounds.bottom - shadowRadius - dy);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(dx, dy);
        canvas.drawRoundRect(rect, radius, radius, shadowPaint);
        canvas.restore();
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        bgPaint.setAlpha(alpha);
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
