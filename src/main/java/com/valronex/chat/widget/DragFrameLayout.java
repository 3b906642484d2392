/*
 * A FrameLayout that follows the finger while being dragged, kept inside the screen bounds, and
 * that keeps its position afterwards. onMeasure caches its own size and the screen size;
 * onTouchEvent moves the view with layout() during a move and on release turns the position into
 * margins. isDrag reports whether the last gesture moved the view.
 */
package com.valronex.chat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.utils.CommonUtils;

/**
 * 随意拖动位置的FrameLayout
 */
public class DragFrameLayout extends FrameLayout {
    /**
     * Reset on every ACTION_DOWN and set once a move passes 3px, so callers can tell a drag from a
     * tap.
     */
    private boolean isDrag = false;
    private int maxWidth;
    private int maxHeight;
    private int width;
    private int height;
    private float downX;
    private float downY;
    private Context context;

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public boolean isDrag() {
        return isDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size and screen bounds are refreshed on every measure pass, so the clamping in
        // onTouchEvent uses current values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        maxWidth = CommonUtils.getScreenWidth();
        maxHeight = CommonUtils.getScreenHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call keeps the framework's own handling, such as pressed state and clicks, but
        // its return value is ignored.
        super.onTouchEvent(event);
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDrag = false;
                    // Coordinates are relative to the view itself. Because the view moves with the
                    // finger, the down point stays the anchor inside the view for the whole drag.
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float downXMove = event.getX() - downX;
                    float downYMove = event.getY() - downY;
                    // Movements of 3px or less are treated as jitter and neither move the view nor
                    // count as a drag.
                    if ((Math.abs(downXMove) > 3) || Math.abs(downYMove) > 3) {
                        isDrag = true;
                        int newLeft = (int) (getLeft() + downXMove);
                        int newRight = newLeft + width;
                        int newTop = (int) (getTop() + downYMove);
                        int newBottom = newTop + height;

                        // Clamps against the screen edges while keeping the size. With width 200
                        // and maxWidth 1080, a newRight of 1100 becomes right 1080, left 880, and
                        // a newLeft of -10 becomes left 0, right 200.
                        if (newLeft < 0) {
                            newLeft = 0;
                            newRight = width + newLeft;
                        } else if (newRight > maxWidth) {
                            newRight = maxWidth;
                            newLeft = newRight - width;
                        }
                        if (newTop < 0) {
                            newTop = 0;
                            newBottom = height + newTop;
                        } else if (newBottom > maxHeight) {
                            newBottom = maxHeight;
                            newTop = newBottom - height;
                        }

                        // layout() moves the view immediately without a new layout pass.
                        layout(newLeft, newTop, newRight, newBottom);

                    }

                    break;
                case MotionEvent.ACTION_UP:

                    // On release the position is written as margins so that a later layout pass
                    // keeps it. The params fix the size at 100dp by 180dp regardless of the
                    // measured size.
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(CommonUtils.dp2px(BaseApplication.app, 100)
                            , CommonUtils.dp2px(BaseApplication.app, 180));
                    flp.leftMargin = getLeft();
                    flp.topMargin = getTop();
                    flp.setMargins(getLeft(), getTop(), 0, 0);
                    setLayoutParams(flp);

                    setPressed(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    break;
                default:
                    break;
            }

            // Returning true while enabled claims the gesture, so the view receives the following
            // MOVE and UP events.
            return true;
        } else {
            return false;
        }
    }


}
