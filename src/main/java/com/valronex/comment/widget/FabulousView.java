/*
 * A RelativeLayout that plays a like effect. Each addHeart call adds 30 heart images that travel
 * from the top centre of the tapped view along random quadratic Bezier curves while fading out.
 * Each image is removed when its animation ends. The source bitmap is decoded once, and every
 * heart gets a newly rotated and scaled copy. Random positions come from the measured size, so the
 * view must be measured before addHeart runs.
 */
package com.valronex.comment.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valronex.comment.R;

import java.util.Random;

/**
 * 点赞特效View
 */

public class FabulousView extends RelativeLayout {

    private Paint mPaint;
    private Random random;
    private Bitmap bitmap;
    /**
     * Scale and rotation are picked with one shared index. Both arrays must keep the same length,
     * and each scale is always paired with the rotation at the same position.
     */
    private float[] scalePool = {0.40f, 0.6f, 0.7f, 0.8f, 0.9f};
    private float[] rotatePool = {0f, 30f, 150f, -30f, -150f};

    private Context context;

    public FabulousView(Context context) {
        this(context, null);
    }

    public FabulousView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FabulousView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        random = new Random();
        // Decoded once here; drawHeart derives every heart from this bitmap.
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.comment_love);
    }

    /**
     * 绘制心形图案
     */
    private Bitmap drawHeart() {
        //此处应缓存不同旋转角度的bitmap
        int random = this.random.nextInt(scalePool.length);

        Matrix matrix = new Matrix();
        // The rotation is about the bitmap centre and the scale is applied after it. createBitmap
        // with filtering returns a new bitmap sized to the transformed bounds.
        matrix.setRotate(rotatePool[random], bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        matrix.postScale(scalePool[random], scalePool[random]);
        Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return b;
    }


    /**
     * 添加一个点赞动画
     *
     * @param view 点击的view
     */
    public void addHeart(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在窗口内的坐标
        //开始坐标
        PointF startF = new PointF();
        // The horizontal centre of the tapped view's top edge, in window coordinates, shared by
        // all 30 hearts.
        startF.x = location[0] + view.getWidth() / 2;
        startF.y = location[1];

        for (int i = 0; i < 30; i++) {
            //摇摆幅度
            int x = this.random.nextInt(getMeasuredWidth());
            // Control points are limited to the top half of this view, while end points may fall
            // anywhere in it. nextInt needs a measured width above 0 and a height of at least 2.
            int y = this.random.nextInt(getMeasuredHeight() / 2);
            //贝塞尔曲线的控制点
            PointF centerF = new PointF();
            centerF.x = x;
            centerF.y = y;
            //最终的结束坐标
            x = this.random.nextInt(getMeasuredWidth());
            y = this.random.nextInt(getMeasuredHeight());
            PointF endF = new PointF();
            endF.x = x;
            endF.y = y;
            final ImageView img = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // These rules only set the initial layout position. The animator's setX and setY move
            // the image along the curve on each update.
            params.addRule(CENTER_HORIZONTAL);
            params.addRule(ALIGN_PARENT_BOTTOM);
            img.setImageBitmap(drawHeart());
            addView(img, params);
            moveHeart(img, startF, endF, centerF);
        }
    }


    /**
     * 移动心形
     *
     * @param img     目标View
     * @param startF  开始坐标
     * @param endF    结束坐标
     * @param centerF 中心点坐标
     */
    private void moveHeart(final ImageView img, PointF startF, PointF endF, PointF centerF) {
        TypeE e = new TypeE(startF, centerF, endF);
        // The evaluator ignores the end value passed in and uses its own end point, which here is
        // the same endF.
        ValueAnimator animator = ValueAnimator.ofObject(e, startF, endF);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                PointF pointF = (PointF) arg0.getAnimatedValue();
                img.setX(pointF.x);
                img.setY(pointF.y);
            }
        });
        // 动画结束后移除心形
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FabulousView.this.removeView(img);
            }
        });
        // Alpha runs from 1 to 0 alongside the path, so each heart is fully transparent when its
        // curve ends.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(img, "alpha", 1.0f, 0.0f);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FabulousView.this.removeView(img);
            }
        });
        //动画集合
        AnimatorSet set = new AnimatorSet();
        // Duration and interpolator set on the AnimatorSet apply to both child animators, so every
        // heart slows down near the end of its curve over 3 s.
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(3000);
        //动画同时开始
        set.play(animator).with(alpha);
        set.start();
    }

    /**
     * 继承TypeEvaluator估值类,同属性动画。我们需要的依旧是过程值
     * 贝塞尔公式： p‘=x*(1-t)的平方加y*2*t(1-t)+z*t的平方
     */
    class TypeE implements TypeEvaluator<PointF> {

        protected PointF pointFEnd;
        protected PointF pointFStart;
        protected PointF pointFFirst;


        public TypeE(PointF pointFStart, PointF pointF, PointF pointFEnd) {
            this.pointFStart = pointFStart;
            this.pointFFirst = pointF;
            this.pointFEnd = pointFEnd;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            PointF newPoint = new PointF();
            // Quadratic Bezier with pointFFirst as the control point. At fraction 0.5 the weights
            // are 0.25, 0.5 and 0.25, so a start x of 100, control x of 300 and end x of 500 give
            // 25 + 150 + 125 = 300.
            newPoint.x = (float) (startValue.x * Math.pow(1 - fraction, 2) + 2 * fraction * (1 - fraction) * pointFFirst.x + Math.pow(fraction, 2) * pointFEnd.x);
            newPoint.y = (float) (startValue.y * Math.pow(1 - fraction, 2) + 2 * fraction * (1 - fraction) * pointFFirst.y + Math.pow(fraction, 2) * pointFEnd.y);
            return newPoint;
        }
    }
}
