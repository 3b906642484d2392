/*
 * An image view that sizes itself to the image's shape within fixed dp bounds and can draw a
 * circular progress arc over the image. Images load through Glide with a plain-color placeholder
 * and error image. When the dimensions are known, the size is set before loading. Otherwise a
 * listener sets it once the drawable arrives, or on failure falls back to a small square with a
 * default picture. Progress is kept in degrees of a circle and is drawn only while the progress
 * flag is on and the value lies strictly between 0 and 360.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.valronex.chat.R;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.LogUtils;

/**
 * 自定义拥有进度显示的图片控件
 */
public class ProgressImageView extends AppCompatImageView {

    private Paint mPaint;

    private int maxValue;

    private int minValue;

    private int doubleCenter;

    /**
     * Progress units that map to a full circle; setProgress scales by it.
     */
    private int total = 100;

    /**
     * Stored in degrees from 0 to 360, not in percent.
     */
    private int progress = 0;

    //直径
    private int diameter = 100;

    private Context context;

    private RequestOptions options;

    private boolean isProgressVisible;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        mPaint = new Paint();
        // maxValue and minValue are the long-side and short-side limits in pixels, 182dp and 70dp.
        maxValue = CommonUtils.dp2px(context, 182);
        minValue = CommonUtils.dp2px(context, 70);
        doubleCenter = CommonUtils.dp2px(context, 252);
        options = new RequestOptions()
                .error(R.color.common_img_def)
                .placeholder(R.color.common_img_def);
    }

    public void loadImage(Uri uri, int width, int height) {
        // Sets the layout size from the given dimensions before Glide fills the view.
        computerWidthOrHeight(width, height);
        Glide.with(context).load(uri).apply(options).into(this);
    }

    public void loadImage(Uri uri) {
        Glide.with(context).load(uri)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        // Falls back to a minValue square with a default picture.
                        setLayoutParams(new RelativeLayout.LayoutParams(minValue, minValue));
                        setImageResource(R.mipmap.common_rect_img_def);
                        // Returning true tells Glide the failure is handled, so its error
                        // placeholder is not applied to the view.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        int width = resource.getIntrinsicWidth();
                        int height = resource.getIntrinsicHeight();
                        LogUtils.d("ProgressImageView intrinsicWidth = " + width);
                        LogUtils.d("ProgressImageView intrinsicHeight = " + height);
                        computerWidthOrHeight(width, height);
                        // Returning false lets Glide still put the drawable into the view after
                        // the size is set.
                        return false;
                    }
                })
                .apply(options)
                .into(this);
    }

    /**
     * Picks a size from the height-to-width ratio r. When r is at least max/min (2.6), the box is
     * tall: minValue wide by maxValue high. When r is at or below min/max (about 0.385), the box
     * is wide: maxValue by minValue. Between those, width is (max+min)/(r+1) and height is the
     * rest, so the two sides sum to 252dp. A square image, r = 1, gets 126dp by 126dp. A zero or
     * negative dimension gives a minValue square.
     */
    private void computerWidthOrHeight(int width, int height) {
        int viewWidth, viewHeight;
        if (width > 0 && height > 0) {
            float realWidthDh = (float) height / (float) width;
            float widthHeightFh = (float) maxValue / (float) minValue;
            float heightWidthFh = (float) minValue / (float) maxValue;
            if (realWidthDh >= widthHeightFh) {
                viewWidth = minValue;
                viewHeight = maxValue;
            } else if (realWidthDh > heightWidthFh) {
                int sumWH = maxValue + minValue;
                int chaWH = (int) (sumWH / (realWidthDh + 1));
                int chaGEHAO = sumWH - chaWH;
                viewWidth = chaWH;
                viewHeight = chaGEHAO;
            } else {
                viewWidth = maxValue;
                viewHeight = minValue;
            }
            setLayoutParams(new RelativeLayout.LayoutParams(viewWidth, viewHeight));
        } else {
            setLayoutParams(new RelativeLayout.LayoutParams(minValue, minValue));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc is hidden at 0 and at a full 360, so it disappears once progress reaches the
        // total.
        if (isProgressVisible && progress > 0 && progress < 360) {
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(1);
            mPaint.setColor(0xff0000ff);
            mPaint.setStyle(Paint.Style.STROKE);
            // Centers a square of diameter pixels in the view. The start angle -90 puts the arc's
            // start at the top, and the sweep equals the progress in degrees, drawn clockwise.
            int x = (getMeasuredWidth() - diameter) / 2;
            int y = (getMeasuredHeight() - diameter) / 2;
            RectF rect = new RectF();
            rect.left = x;
            rect.top = y;
            rect.right = x + diameter;
            rect.bottom = y + diameter;
            canvas.drawArc(rect, -90, progress, false, mPaint);
            mPaint.setColor(0xff0000ff);
            mPaint.setStrokeWidth(1);
            mPaint.setTextSize(25);
            // Dividing degrees by 3.6 converts back to percent; for example, 180 degrees shows
            // 50%.
            canvas.drawText(String.valueOf((int) (progress / 3.6)) + "%", getMeasuredWidth() / 2 - 30, getMeasuredHeight() / 2 + 10, mPaint);
        }
    }

    public void setProgress(int progress) {
        // Example: with total 100, setProgress(25) stores 90 degrees, a quarter circle.
        // postInvalidate lets this be called off the UI thread.
        this.progress = progress * 360 / total;
        postInvalidate();
    }

    public void setProgressVisible(boolean progressVisible) {
        isProgressVisible = progressVisible;
        postInvalidate();
    }
}
