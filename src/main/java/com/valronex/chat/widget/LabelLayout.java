/*
 * Arranges child views left to right and wraps them onto a new row when the next child, with its
 * margins, would pass the available width. onMeasure measures every child, then compute walks the
 * children in order, stores each child's final bounds as a Rect in that child's view tag, and
 * returns the total width and height the children need. onLayout only reads those tags back, so a
 * measure pass must come before each layout. Any tag a child already had is overwritten by this
 * layout.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义流式布局
 */
public class LabelLayout extends ViewGroup {

    public LabelLayout(Context context) {
        super(context);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量子View
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // 获取测量模式
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // 获取宽度和高度测量值
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 计算所有子View需要的宽度和高度
        Map<String, Integer> map = compute(widthSize - getPaddingRight());
        int width;
        int height;
        if (modeWidth == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Without an exact size the layout wraps its content: this is the end of the single
            // row, or the full available width once any row has wrapped.
            width = map.get("allChildWidth");
        }
        if (modeHeight == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = map.get("allChildHeight");
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The Rect was stored by compute during measuring and already includes padding and
            // margins.
            Rect childrenRect = (Rect) getChildAt(i).getTag();
            child.layout(childrenRect.left, childrenRect.top, childrenRect.right, childrenRect.bottom);
        }
    }

    /**
     * Row height is the tallest child of the row. Example: maxWidth 300, left padding 10, three
     * children each 120 wide with margins. The first ends at 130 and the second at 250. The third
     * would end at 370, so it starts a new row at x 10, one row height lower.
     */
    private Map<String, Integer> compute(int maxWidth) {
        int mRow = 1;
        int itemLeft = getPaddingLeft();
        int itemTop = getPaddingTop();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            int allWidth = params.leftMargin + params.rightMargin + childWidth;
            int allHeight = params.topMargin + params.bottomMargin + childHeight;
            // 以父容器最大宽度计算换行，改变子View坐标
            if (itemLeft + allWidth > maxWidth) {
                itemLeft = getPaddingLeft();
                itemTop += maxHeight;
                maxHeight = allHeight;
                // mRow only ever drops to 0, and that marks that at least one wrap happened.
                mRow = 0;
            }
            // 行最大高度取决于每行中最高的子View
            maxHeight = Math.max(maxHeight, allHeight);

            // itemLeft moves past the child first, so the Rect below is built back from the new
            // value: its left is the old start plus the left margin.
            itemLeft += allWidth;
            childView.setTag(new Rect(itemLeft - allWidth + params.leftMargin, itemTop + params.topMargin,
                    itemLeft - params.rightMargin, itemTop + allHeight - params.bottomMargin));

        }
        Map<String, Integer> map = new HashMap<>();
        if (mRow != 0) {
            map.put("allChildWidth", itemLeft);
        } else {
            map.put("allChildWidth", maxWidth);
        }
        // Height is the last row's top plus its tallest child plus bottom padding; itemTop already
        // contains the top padding.
        map.put("allChildHeight", itemTop + maxHeight + getPaddingBottom());
        return map;
    }
}
