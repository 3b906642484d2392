/*
 * A Toolbar subclass that inflates horizon_toolbar_webview into itself and exposes setters for an
 * inner toolbar's background and for five text views: left, title, subtitle, close and right. Each
 * constructor ends in the three-argument one, which calls init, so the child views are bound
 * before any setter can run. Most setters also set their view to VISIBLE, so configuring a slot
 * makes it show. The title and subtitle color setters and the right slot's color, drawable and
 * listener setters leave visibility unchanged.
 */
package com.valronex.horizon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.valronex.horizon.R;

public class WebToolbar extends Toolbar {

    private Context context;
    private TextView tvLeft, tvTitle, tvSubTitle, tvRight, tv_close;
    /**
     * The inner Toolbar with id bar inside the inflated layout; setBackgrounds styles it rather
     * than this outer view.
     */
    private Toolbar toolbar;

    public WebToolbar(Context context) {
        this(context, null);
    }

    public WebToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(this.context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's views as children of this toolbar,
        // so the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.horizon_toolbar_webview, this);
        tvLeft = findViewById(R.id.tv_left);
        tvTitle = findViewById(R.id.tv_title);
        tvSubTitle = findViewById(R.id.sub_title);
        tvRight = findViewById(R.id.tv_right);
        tv_close = findViewById(R.id.tv_close);
        toolbar = findViewById(R.id.bar);
    }

    //背景设置
    public void setBackgrounds(int resid) {
        // resid is a drawable or color resource id, applied to the inner toolbar only.
        toolbar.setBackgroundResource(resid);
    }

    //标题设置
    public void setTitleCenter(String text) {
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(text);
    }

    /**
     * Takes a string resource id, which TextView.setText(int) resolves to text.
     */
    public void setTitleCenter(@StringRes int text) {
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(text);
    }

    public void setTitleColor(@ColorInt int colors) {
        tvTitle.setTextColor(colors);
    }

    public void setSubTitleCenter(String text) {
        tvSubTitle.setVisibility(VISIBLE);
        tvSubTitle.setText(text);
    }

    public void setSubTitleCenter(@StringRes int text) {
        tvSubTitle.setVisibility(VISIBLE);
        tvSubTitle.setText(text);
    }

    public void setSubTitleColor(@ColorInt int colors) {
        tvSubTitle.setTextColor(colors);
    }

    //左部设置
    public void setLeftText(String text) {
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setText(text);
    }

    public void setLeftTextColor(@ColorInt int color) {
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setTextColor(color);
    }

    public void setLeftTitleDrawable(@DrawableRes int res) {
        tvLeft.setVisibility(VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        // setCompoundDrawables draws nothing without bounds, so the bounds are taken from the
        // drawable's minimum size, e.g. a 24x24 icon gets (0, 0, 24, 24).
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The icon goes in the left slot, and the top, right and bottom slots are cleared.
        tvLeft.setCompoundDrawables(drawable, null, null, null);
    }

    public void setLeftTitleClickListener(OnClickListener clickListener) {
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setOnClickListener(clickListener);
    }

    //关闭按钮设置
    public void setCloseText(String text) {
        tv_close.setVisibility(VISIBLE);
        tv_close.setText(text);
    }

    public void setCloseTextColor(@ColorInt int color) {
        tv_close.setVisibility(VISIBLE);
        tv_close.setTextColor(color);
    }

    public void seCloseTitleDrawable(@DrawableRes int res) {
        tv_close.setVisibility(VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The same bounds rule as the left drawable, with the close icon placed left of its text.
        tv_close.setCompoundDrawables(drawable, null, null, null);
    }

    public void setCloseTitleClickListener(OnClickListener clickListener) {
        tv_close.setVisibility(VISIBLE);
        tv_close.setOnClickListener(clickListener);
    }

    //右部设置
    public void setRightText(String text) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(text);
    }

    public void setRightTextColor(@ColorInt int color) {
        // Unlike setRightText, this does not make tvRight visible, so the right view shows only
        // once setRightText has run.
        tvRight.setTextColor(color);
    }

    public void setRightTextDrawable(@DrawableRes int res) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The icon sits to the right of the text, and the other three slots are cleared.
        tvRight.setCompoundDrawables(null, null, drawable, null);
    }

    public void setRightTextClickListener(OnClickListener clickListener) {
        // Only the listener is set; visibility is left as it is.
        tvRight.setOnClickListener(clickListener);
    }

}
