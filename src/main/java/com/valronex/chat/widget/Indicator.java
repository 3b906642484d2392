/*
 * Draws a row of page dots for a ViewPager. size() adds one 8dp dot with 3dp side margins per page
 * and marks the starting dot selected. bindViewPager adds a listener that calls setCurrentItem on
 * each page change, and the dots' selector drawable shows the selected state. With one page or
 * none, no dots are added and setCurrentItem does nothing.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valronex.chat.R;
import com.valronex.common.utils.CommonUtils;

/**
 * describe：展示指示器
 */
public class Indicator extends LinearLayout {

    private Context mContent;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContent = context;
        initView();
    }

    /**
     * describe：初始化数据
     */
    private void initView(){
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * describe：设置指示器点的数量
     */
    public void size(int num,int initPosition){
        // With one page or fewer, no dots are drawn at all.
        if (num <= 1) {
            return;
        }
        for (int i = 0; i < num; i++) {
            ImageView indicator = new ImageView(mContent);
            indicator.setBackgroundResource(R.drawable.chat_selector_view_pager_indicator);
            LayoutParams lp = new LayoutParams(CommonUtils.dp2px(mContent,8), CommonUtils.dp2px(mContent,8));
            indicator.setLayoutParams(lp);
            // An initPosition outside 0 to num-1 leaves every dot unselected.
            if (i == initPosition) {
                indicator.setSelected(true);
            }
            // Margins set after setLayoutParams still take effect, because the same params object
            // stays attached and addView comes afterward.
            lp.leftMargin = CommonUtils.dp2px(mContent,3);
            lp.rightMargin = CommonUtils.dp2px(mContent,3);
            addView(indicator);
        }
    }

    /**
     * describe：绑定viewPager滑动改变指示点
     */
    public void bindViewPager(ViewPager viewPager){
        // The listener is added, not replaced, so binding twice adds two listeners. Only
        // onPageSelected acts.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * describe：设置当前指示点的位置
     */
    private void setCurrentItem(int position){
        int count = getChildCount();
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView iv = (ImageView) getChildAt(i);
            // Exactly one dot is selected when position is in range; an out-of-range position
            // clears them all.
            iv.setSelected((i == position));
        }
        invalidate();
    }
}
