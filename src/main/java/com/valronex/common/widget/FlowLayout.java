/*
 * Lays children out left to right and wraps to a new row when the next child, margins included,
 * would cross the available width. onMeasure measures every child, then compute walks them once,
 * storing each child's final bounds as a Rect in its view tag and returning the total size;
 * onLayout only reads those tags back. onLayout therefore depends on a measure pass having run,
 * and the layout owns each child's tag.
 */
package com.valronex.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 流式布局
 */

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
            /*
             * 获得此ViewGroup上级容器为其推荐的宽和高，以及计算模式
             */
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
            /*
             * 记录如果是 wrap_content是设置的宽和高
             */
        int width = 0;
        int height = 0;
        // Only paddingRight is subtracted here because rows start at getPaddingLeft() inside
        // compute. A mode other than EXACTLY or AT_MOST leaves that dimension at 0.
        Map<String, Integer> map = compute(sizeWidth - this.getPaddingRight());
        if (modeWidth == MeasureSpec.EXACTLY) {// 判断是否为精确值，match_parent填充父控件或者100dp等精确值
            width = sizeWidth;
        } else {
            if (modeWidth == MeasureSpec.AT_MOST) { // 判断精确度是否为最大值，wrap_content填充内容
                width = map.get("allChildWidth");
            }
        }
        if (modeHeight == MeasureSpec.EXACTLY) {
            height = sizeHeight;
        } else if (modeHeight == MeasureSpec.AT_MOST) {
            height = map.get("allChildHeight");
        }
            /*
             * 如果是wrap_content设置为我们计算的值
             * 否则为父容器测量的值
             */
        setMeasuredDimension(width, height);
    }

    @Override

    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect rect = (Rect) getChildAt(i).getTag();
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * 计算我们所要布局的界面的像素数
     */
    private Map<String, Integer> compute(int flowLayoutWidth) {
        int lineHeight = 0;        // 每一行的高度，换行时累加至top

        int left = getPaddingLeft();
        int top = getPaddingTop();
        boolean isOneLine = true;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Each child must carry MarginLayoutParams, or this cast throws.
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int cWidth = childWidth + lp.leftMargin + lp.rightMargin;// 该childView在布局中实际占据的宽度
            int cHeight = childHeight + lp.topMargin + lp.bottomMargin;// 该childView在布局中实际占据的高度
            // Example with no padding or margins, width 300, children 120x40, 120x50, 100x30: the
            // first two fit (left 120, then 240, row height 50); the third gives 240+100>300, so
            // it wraps to left 0, top 50, bounds (0,50,100,80), and the result is width 300,
            // height 80. A first child wider than the line also takes this branch, but top stays 0
            // since lineHeight is 0.
            if (left + cWidth > flowLayoutWidth) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = cHeight;

                isOneLine = false;
            }
            lineHeight = Math.max(lineHeight, cHeight);
            left += cWidth;
            // 设置该childView在ViewGroup 中的位置(即上下左右分别距离ViewGroup 的左边界，上边界，右边界，下边界的距离)
            child.setTag(new Rect(left - cWidth + lp.leftMargin,
                    top + lp.topMargin, left - lp.rightMargin,
                    top + cHeight - lp.bottomMargin));

        }
        Map<String, Integer> map = new HashMap<>();
        // One row reports only the width it used, including paddingLeft but not paddingRight;
        // after any wrap the full available width is reported.
        if (isOneLine) {
            map.put("allChildWidth", left);
        } else {
            map.put("allChildWidth", flowLayoutWidth);
        }
        map.put("allChildHeight", top + lineHeight + getPaddingBottom());
        return map;
    }


}
