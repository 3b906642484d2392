/*
 * Draws its drawable clipped to a rectangle that fills the view with 10 px rounded corners. onDraw
 * converts the drawable to a bitmap, scales a BitmapShader so the bitmap covers the view, and
 * paints a rounded rectangle with it. The load methods pass a URL or URI to Glide with a
 * placeholder and error image for each kind, and the loaded result goes through the same drawing
 * path.
 */
package com.valronex.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valronex.common.R;

public class RoundRectImageView extends AppCompatImageView {

    private Context context;
    private BitmapShader mBitmapShader;
    private Paint mPaint;
    private Matrix mMatrix;
    /**
     * Corner radius in pixels, used for both the x and y radius in drawRoundRect.
     */
    private int mBorderRadius = 10;

    /**
     * Only this constructor creates the matrix and the anti-aliased paint; the other two reach it
     * through this(...).
     */
    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public RoundRectImageView(Context context) {
        this(context, null);
        this.context = context;
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * 加载正常图片
     *
     * @param url url
     */
    public void loadHeadImage(String url) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.common_rect_head_def)
                .placeholder(R.mipmap.common_rect_head_def);
        Glide.with(context).load(url).apply(options).into(this);
    }

    /**
     * 加载正常图片
     *
     * @param uri uri
     */
    public void loadHeadImage(Uri uri) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.common_rect_head_def)
                .placeholder(R.mipmap.common_rect_head_def);
        Glide.with(context).load(uri).apply(options).into(this);
    }

    /**
     * 加载图片
     *
     * @param url url
     */
    public void loadDefImage(String url) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.common_rect_img_def)
                .placeholder(R.mipmap.common_rect_img_def);
        Glide.with(context).load(url).apply(options).into(this);
    }

    /**
     * 加载正常图片
     *
     * @param url url
     */
    public void loadOfficialHeadImage(String url) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.common_rect_official_def)
                .placeholder(R.mipmap.common_rect_official_def);
        Glide.with(context).load(url).apply(options).into(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // With no drawable, the method returns before drawing anything.
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawableToBitamp(getDrawable());
        //生成 BitmapShader
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            //如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片宽高，一定要大于我们view的宽高；所以我们这里取大值；
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        //shader的变换矩阵，我们这里主要用于放大或者缩小
        mMatrix.setScale(scale, scale);
        mBitmapShader.setLocalMatrix(mMatrix);
        //设置shader
        mPaint.setShader(mBitmapShader);
        //绘制区域
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, mBorderRadius, mBorderRadius, mPaint);
    }

    private Bitmap drawableToBitamp(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Non-bitmap drawables are rendered at their intrinsic size. Drawables reporting no
        // intrinsic size, such as a plain color, use the view size instead. The setBounds call
        // below changes the drawable's own bounds.
        int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempBitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return tempBitmap;
    }
}
