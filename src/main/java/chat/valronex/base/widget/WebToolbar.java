/*
 * A Toolbar that inflates its own layout of text views for left, centre title, subtitle, close and
 * right items, and exposes setters for their text, colour, icon and click handling. Most setters
 * also make their target visible, so an item keeps its layout-defined visibility until first
 * configured. The title and subtitle colour setters and the right-side colour, icon and listener
 * setters leave visibility alone, so only setRightText reveals the right item.
 */
package chat.valronex.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import chat.valronex.base.R;

public class WebToolbar extends Toolbar {
    private Context context;
    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvRight;
    private TextView tv_close;
    /**
     * Inner Toolbar found in the inflated layout; setBackgrounds paints this one, not the outer
     * view.
     */
    private Toolbar toolbar;

    /**
     * Every constructor chains into the three-argument one, so init runs once per instance.
     */
    public WebToolbar(Context context) {
        this(context, null);
    }

    public WebToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.base_toolbar_webview, this);
        tvLeft = findViewById(R.id.tv_left);
        tvTitle = findViewById(R.id.tv_title);
        tvSubTitle = findViewById(R.id.sub_title);
        tvRight = findViewById(R.id.tv_right);
        tv_close = findViewById(R.id.tv_close);
        toolbar = findViewById(R.id.bar);

    }

    public void setBackgrounds(int color) {
        // The argument goes to setBackgroundResource, so it must be a drawable or colour resource
        // id, not a packed colour value.
        toolbar.setBackgroundResource(color);
    }

    public void setTitleCenter(String title) {
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(title);
    }

    public void setTitleCenter(int strID) {
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(strID);
    }

    @Override
    public String getTitle() {
        // Overrides Toolbar.getTitle to return the centre text view's text, so a title set through
        // setTitleCenter is what callers read back.
        return tvTitle.getText().toString() == null ? "" : tvTitle.getText().toString();
    }

    public void setTitleColor(int color) {
        // Takes a colour value, unlike setBackgrounds.
        tvTitle.setTextColor(color);
    }

    public void setSubTitleCenter(String title) {
        tvSubTitle.setVisibility(VISIBLE);
        tvSubTitle.setText(title);
    }

    public void setSubTitleCenter(int title) {
        tvSubTitle.setVisibility(VISIBLE);
        tvSubTitle.setText(title);
    }

    public void setSubTitleColor(int color) {
        tvSubTitle.setTextColor(color);
    }

    public void setLeftText(String content) {
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setText(content);
    }

    public void setLeftTextColor(int color) {
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setTextColor(color);
    }

    public void setLeftTitleDrawable(int resId) {
        tvLeft.setVisibility(VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
        // minimum width and height; the close and right icon setters repeat this step.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        tvLeft.setCompoundDrawables(drawable, null, null, null);
    }

    public void setLeftTitleClickListener(OnClickListener l) {
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setOnClickListener(l);
    }

    public void setCloseText(String content) {
        tv_close.setVisibility(VISIBLE);
        tv_close.setText(content);
    }

    public void setCloseTextColor(int color) {
        tv_close.setVisibility(VISIBLE);
        tv_close.setTextColor(color);
    }

    /**
     * Same as setLeftTitleDrawable but for the close item, also placing the icon before the text.
     */
    public void seCloseTitleDrawable(int resId) {
        tv_close.setVisibility(VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        tv_close.setCompoundDrawables(drawable, null, null, null);
    }

    public void setCloseTitleClickListener(OnClickListener l) {
        tv_close.setVisibility(VISIBLE);
        tv_close.setOnClickListener(l);
    }

    public void setRightText(String content) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(content);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setRightTextDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Places the icon after the text, unlike the left and close icons.
        tvRight.setCompoundDrawables(null, null, drawable, null);
    }

    public void setRightTextClickListener(OnClickListener l) {
        // Leaves visibility unchanged; call setRightText first if the item starts hidden in the
        // layout.
        tvRight.setOnClickListener(l);
    }

}
