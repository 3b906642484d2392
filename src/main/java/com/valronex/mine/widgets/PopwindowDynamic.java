/*
 * Shows a small drop-down popup for a circle post or comment with a main action row and an
 * optional second row, and forwards taps to two abstract callbacks that subclasses supply. The
 * view is inflated once in the constructor. Each call to the two-argument showAsDropDown then
 * resets the icon, the label and the second row before anchoring. A tap on either row runs its
 * callback and then dismisses the popup.
 */
package com.valronex.mine.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valronex.mine.R;

/**
 * 圈子 评论 删除 popWindow
 */

public abstract class PopwindowDynamic extends PopupWindow implements View.OnClickListener{

    private Context context;
    private TextView tv_content;
    private TextView tv_shield;

    public PopwindowDynamic(Context context) {
        this(context, null);
    }

    public PopwindowDynamic(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PopwindowDynamic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_window_report, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with outside-touchable and focusable, lets a tap outside
        // the popup or the back key close it.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent, null));
        setOutsideTouchable(true);
        setFocusable(true);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_shield = (TextView) view.findViewById(R.id.tv_shield);
        tv_content.setOnClickListener(this);
        tv_shield.setOnClickListener(this);
    }

    /**
     * isDelete true shows the delete icon and label and hides the second row; false shows the
     * report icon and label with the second row visible. One instance can be shown both ways
     * because each call sets all three.
     */
    public void showAsDropDown(View anchor,boolean isDelete) {
        Drawable drawable = context.getResources().getDrawable(isDelete ? R.mipmap.base_waste_box : R.mipmap.base_report);
        tv_content.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tv_content.setText(isDelete == true ? "删除":"举报");
        tv_shield.setVisibility(isDelete == true ? View.GONE : View.VISIBLE);
        super.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_content) {
            contentClick();
        } else if (id == R.id.tv_shield) {
            shieldClick();
        }
        // Runs after either callback, so the popup closes even if the subclass does nothing.
        dismiss();
    }

    public abstract void shieldClick();

    public abstract void contentClick();

}
