/*
 * Draws its drawable as a circle. onDraw turns the current drawable into a bitmap, wraps it in a
 * BitmapShader scaled to cover a square on the view's short side, and paints a circle with that
 * shader. getBitmap handles only bitmap and color drawables; for any other drawable, or none,
 * onDraw falls back to the normal ImageView drawing. The load methods hand a URL or URI to Glide
 * with a placeholder and an error image, and whatever Glide sets is drawn through the same circle
 * path.
 */
package com.valronex.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valronex.common.R;

public class RoundImageView extends AppCompatImageView {

    /**
     * The bitmap the current mShader was built from; onDraw compares against it to decide whether
     * the shader can be reused.
     */
    private Bitmap mRawBitmap;
    /**
     * 渲染器
     */
    private BitmapShader mShader;
    /**
     * 绘制图片的画笔
     */
    private Paint mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 缩放矩阵, 用于图片等比例缩放
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Kept for Glide.with in the load methods.
     */
    private Context context;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public RoundImageView(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * 加载正常图片
     *
     * @param url url
     */
    public void loadHeadImage(String url) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.common_circle_head_def)
                .placeholder(R.mipmap.common_circle_head_def);
        Glide.with(context).load(url).apply(options).into(this);
    }

    /**
     * 加载图片
     *
     * @param url url
     */
    public void loadDefImage(String url) {
        // The placeholder and error image here are a color resource. They arrive as a
        // ColorDrawable and are drawn through the ColorDrawable branch of getBitmap.
        RequestOptions options = new RequestOptions()
                .error(R.color.common_img_def)
                .placeholder(R.color.common_img_def);
        Glide.with(context).load(url).apply(options).into(this);
    }

    /**
     * 加载正常图片
     *
     * @param url url
     */
    public void loadOfficialHeadImage(String url) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.common_circle_official_def)
                .placeholder(R.mipmap.common_circle_official_def);
        Glide.with(context).load(url).apply(options).into(this);
    }

    /**
     * 加载正常图片
     *
     * @param uri uri
     */
    public void loadHeadImage(Uri uri) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.common_circle_head_def)
                .placeholder(R.mipmap.common_circle_head_def);
        Glide.with(context).load(uri).apply(options).into(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        if (null != bitmap) {
            /**
             * 获取 图片和 view 的宽高 ,取最小那个做直径,也就是取短边.在按需要的方式缩放到 View的大小.
             * 这样才能保证任意的宽高图转圆都能正常显示.而不是变形
             */
            float viewSize = Math.min(getWidth(), getHeight());
            // The shader is rebuilt only on the first draw or when the drawable's bitmap differs
            // from mRawBitmap; otherwise only its matrix is updated below.
            if (null == mShader || !bitmap.equals(mRawBitmap)) {
                mRawBitmap = bitmap;
                /**
                 * CLAMP 重复最后一个像素
                 * REPEAT 重复这个图像
                 * MIRROR 重复图像，但是是水平和垂直镜像的图像
                 * 渲染器
                 */
                mShader = new BitmapShader(mRawBitmap,
                        Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }
            if (null != mShader) {
                // X and Y share one scale, taken from the short side, so the bitmap covers the
                // square. A 400×200 bitmap in a 100 px view gives 0.5, and the image is centered
                // and cropped rather than stretched.
                float scale = viewSize / Math.min(bitmap.getWidth(), bitmap.getHeight());
                mMatrix.setScale(scale, scale);
                // Centers the scaled bitmap in the square. For 400×200 at scale 0.5, the scaled
                // size is 200×100, so the offsets are (100 − 200) / 2 = −50 on x and 0 on y,
                // cutting 50 px from each side.
                mMatrix.postTranslate((viewSize - bitmap.getWidth() * scale) / 2f,
                        (viewSize - bitmap.getHeight() * scale) / 2f);
                mShader.setLocalMatrix(mMatrix);
            }
            mPaintBitmap.setShader(mShader);
            // The circle is anchored at the view's top-left with the short side as diameter, so in
            // a 200×100 view it covers x 0 to 100. Padding and scaleType play no part.
            float radiu = viewSize / 2.0f;
            canvas.drawCircle(radiu, radiu, radiu, mPaintBitmap);
        } else {
            super.onDraw(canvas);
        }
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            Rect bounds = drawable.getBounds();
            int width = bounds.right - bounds.left;
            int height = bounds.bottom - bounds.top;
            int color = ((ColorDrawable) drawable).getColor();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
            return bitmap;
        }
        // Returning null sends onDraw to the plain ImageView rendering.
        return null;
    }
}
