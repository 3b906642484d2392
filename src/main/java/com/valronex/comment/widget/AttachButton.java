/*
 * A draggable floating view that follows the finger inside its parent and, after a real drag,
 * snaps to the left or right edge on release. Each touch-down records the parent's measured size
 * and window top. The move and release branches then use these values for the range check, for
 * clamping and for choosing the side. Two styled attributes switch dragging and snapping on or
 * off, and a registered OnStateChangener is told which side the view snapped to.
 */
package com.valronex.comment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valronex.comment.R;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.utils.CommonUtils;

/**
 * 自定义悬浮球 带有吸边效果
 */

public class AttachButton extends View {
    private final String TAG = "AttachButton";

    /**
     * Raw screen coordinates of the last accepted touch point. Move offsets are measured from
     * here, and the X value picks the snap side on release.
     */
    private float mLastRawX, mLastRawY;
    //根布局的宽高，根布局Y坐标
    private int mRootMeasuredHeight, mRootMeasuredWidth, mRootTopY;
    /**
     * Set once a move passes the 2 px threshold and kept until the next touch-down. It decides
     * whether an event is consumed as a drag or handed to the default touch handling.
     */
    private boolean isDrug = false;
    private boolean customIsAttach;
    private boolean customIsDrag;

    /**
     * Direction codes passed to dragFinish: 4 for a left snap, 8 for a right snap.
     */
    public static int DRAG_LEFT = 1 << 2;
    public static int DRAG_RIGHT = 1 << 3;

    public AttachButton(Context context) {
        this(context, null);
    }

    public AttachButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AttachButton);
        customIsAttach = typedArray.getBoolean(R.styleable.AttachButton_customIsAttach, true);
        customIsDrag = typedArray.getBoolean(R.styleable.AttachButton_customIsDrag, true);
        typedArray.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 如果返回 false ,则不拦截move事件 ,drag就不成功
        // 如果返回 true, 则会在 onTouchEvent() 上响应click事件
        super.dispatchTouchEvent(event);
        // The superclass call still runs onTouchEvent, but its result is ignored.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (customIsDrag) {
            float rawX = event.getRawX(); //相对屏幕
            float rawY = event.getRawY(); //相对屏幕

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 表示父控件不再干扰触摸事件 ， 由当前view决定是否分发也如何分发
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isDrug = false; //重置
                    mLastRawX = rawX;
                    mLastRawY = rawY;

                    ViewGroup root = (ViewGroup) getParent();
                    // If the parent is null, the fields keep their previous values, which are zero
                    // before the first touch. With a zero width, the range check below rejects
                    // every move.
                    if (root != null) {
                        // 获取根布局的宽高和在窗口内的顶部坐标
                        int[] i = new int[2];
                        root.getLocationInWindow(i);
                        mRootMeasuredHeight = root.getMeasuredHeight();
                        mRootMeasuredWidth = root.getMeasuredWidth();
                        mRootTopY = i[1];
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 超出根布局范围时不处理移动
                    if (rawX < 0 || rawX > mRootMeasuredWidth || rawY < mRootTopY || rawY > mRootMeasuredHeight + mRootTopY) {
                        break;
                    }

                    // 计算出来的偏移量
                    float offsetX = rawX - mLastRawX;
                    float offsetY = rawY - mLastRawY;

                    if (!isDrug) {
                        // 过滤很小的偏移，不算作拖拽
                        if (Math.sqrt(offsetX * offsetX + offsetY * offsetY) < 2d) {
                            isDrug = false;
                        } else {
                            isDrug = true;
                        }
                    }

                    // 当前距离父布局左边 , 距离父布局顶部的 距离
                    float currentLeft = getX();
                    float currentTop = getY();

                    // Small offsets below the threshold still move the view. The threshold only
                    // decides whether the gesture counts as a drag.
                    float tranX = currentLeft + offsetX;
                    float tranY = currentTop + offsetY;

                    // 父布局范围 可把自己拖出去的 坐标范围
                    float leftMax = mRootMeasuredWidth - getWidth();
                    float topMax = mRootMeasuredHeight - getHeight();

                    // 处理平移
                    tranX = tranX < 0 ? 0 : tranX > leftMax ? leftMax : tranX;
                    tranY = tranY < 0 ? 0 : tranY > topMax ? topMax : tranY;

                    setX(tranX);
                    setY(tranY);

                    // Updated only after an in-range move, so the snap side on release comes from
                    // the last point that passed the range check.
                    mLastRawX = rawX;
                    mLastRawY = rawY;
                    break;
                case MotionEvent.ACTION_UP:
                    if (customIsAttach && isDrug) {
                        //屏幕中间为分界线，分别向左向右吸附
                        float screenMiddleX = mRootMeasuredWidth / 2;
                        if (mLastRawX <= screenMiddleX) {
                            //向左吸附
                            setX(0 - CommonUtils.dp2px(BaseApplication.app, 32.0F));
                            if (onStateChangener != null) onStateChangener.dragFinish(this, DRAG_LEFT);
                        } else {
                            //向右吸附
                            setX(mRootMeasuredWidth - getWidth() + CommonUtils.dp2px(BaseApplication.app, 32.0F));
                            if (onStateChangener != null) onStateChangener.dragFinish(this, DRAG_RIGHT);
                        }
                    }

                    break;
            }
        }
        // 如果是拖拽则消耗事件，否则正常传递即可。
        return isDrug ? isDrug : super.onTouchEvent(event);
    }


    private OnStateChangener onStateChangener;

    public interface OnStateChangener {
        void dragFinish(View v, int direction);
    }

    public void setOnStateChangener(OnStateChangener onStateChangener) {
        this.onStateChangener = onStateChangener;
    }
}
