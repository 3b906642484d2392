/*
 * Builds a title bar by inflating common_toolbar_title into this Toolbar, then styling its back
 * button, left label, centered title, subtitle and right label from CommonToolbar XML attributes.
 * The constructor runs four steps in a fixed order. initAttributeSet copies the attributes into
 * fields, init inflates the layout and looks up the views, initData pushes the fields onto those
 * views, and initListener wires the back button. Public setters change the same views later, and
 * setListener sends throttled right-label events to an IToolbarClickListener.
 */
package com.valronex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.common.R;
import com.valronex.common.bean.MyViewOne;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MyToolTitle extends Toolbar {
    /**
     * tvLeft is the back button. The code makes it VISIBLE in three places: initListener when
     * toolbar_back is true, setBackListener and setBackText.
     */
    public TextView tvLeft;
    public TextView tvRight;
    public TextView tvSubTitle;
    public TextView tvTitle;
    /**
     * A left label separate from the back button tvLeft, styled by the left_text attributes.
     */
    public TextView tv_left_title;
    /**
     * The nested Toolbar with id bar from the inflated layout, returned by getToolbar; it is not
     * this view itself.
     */
    private Toolbar toolbar;
    /**
     * Receives views passed to the one-argument addView; it stays null until init has run.
     */
    private LinearLayout ll_right;
    private Context context;

    /**
     * title
     */
    private String titleText;
    private float titleSize;
    private int titleColor;

    /**
     * subTitle
     */
    private String subTileText;
    private float subTitleSize;
    private int subTitleColor;

    /**
     * 右边文字
     */
    private String rightText;
    private float rightSize;
    private int rightColor;

    private String leftText;
    private float leftSize;
    private int leftColor;

    /**
     * background
     */
    private int backgroundColor;

    /**
     * 返回按钮状态
     */
    private boolean isBack;
    private String backText;
    private float backSize;
    private int backColor;

    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private Drawable backDrawable;

    /**
     * Holds the latest non-null listener given to setListener; the throttled subscription reads it
     * at each emitted event.
     */
    private IToolbarClickListener toolbarClickListener;

    /**
     * Callback for the right label; rightClick receives the view that passes the two-second
     * throttle in setListener.
     */
    public interface IToolbarClickListener {
        /**
         * Click
         *
         * @param view view
         */
        void rightClick(View view);
    }

    public MyToolTitle(Context context) {
        this(context, null);
    }

    public MyToolTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors funnel here. Attributes are read before inflation, and initData must
     * come after init because it dereferences the TextViews that init looks up.
     */
    public MyToolTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributeSet(context, attrs);

        init();
        initData();
        initListener();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.common_toolbar_title, this);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.sub_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        toolbar = (Toolbar) findViewById(R.id.bar);
        // 左边文字
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        // 右边布局
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
    }

    private void initAttributeSet(Context context, AttributeSet attrs) {
        // When an attribute is absent, each getter uses its default. Colors fall back to
        // common_text_color_000 and the background to common_bg_color_efeff4. Sizes fall back to
        // 17, 12, 15, 17 and 17, and texts and drawables to null.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonToolbar);
        // 是否显示返回按钮
        isBack = array.getBoolean(R.styleable.CommonToolbar_toolbar_back, false);
        // 颜色
        titleColor = array.getColor(R.styleable.CommonToolbar_title_color, getResources().getColor(R.color.common_text_color_000));
        subTitleColor = array.getColor(R.styleable.CommonToolbar_sub_title_color, getResources().getColor(R.color.common_text_color_000));
        rightColor = array.getColor(R.styleable.CommonToolbar_right_text_color, getResources().getColor(R.color.common_text_color_000));
        leftColor = array.getColor(R.styleable.CommonToolbar_left_text_color, getResources().getColor(R.color.common_text_color_000));
        backColor = array.getColor(R.styleable.CommonToolbar_back_text_color, getResources().getColor(R.color.common_text_color_000));
        // 字体
        titleSize = array.getDimension(R.styleable.CommonToolbar_title_size, 17);
        subTitleSize = array.getDimension(R.styleable.CommonToolbar_sub_title_size, 12);
        rightSize = array.getDimension(R.styleable.CommonToolbar_right_text_size, 15);
        leftSize = array.getDimension(R.styleable.CommonToolbar_left_text_size, 17);
        backSize = array.getDimension(R.styleable.CommonToolbar_back_text_size, 17);
        // 文字
        titleText = array.getString(R.styleable.CommonToolbar_title_text);
        subTileText = array.getString(R.styleable.CommonToolbar_sub_title_text);
        rightText = array.getString(R.styleable.CommonToolbar_right_text);
        leftText = array.getString(R.styleable.CommonToolbar_left_text);
        backText = array.getString(R.styleable.CommonToolbar_back_text);
        // 背景颜色
        backgroundColor = array.getColor(R.styleable.CommonToolbar_toolbar_background, getResources().getColor(R.color.common_bg_color_efeff4));
        // 返回按钮图片
        backDrawable = array.getDrawable(R.styleable.CommonToolbar_back_image);
        rightDrawable = array.getDrawable(R.styleable.CommonToolbar_right_image);
        leftDrawable = array.getDrawable(R.styleable.CommonToolbar_left_image);
        // recycle returns the TypedArray to the system, so every attribute must be read before
        // this line.
        array.recycle();
    }

    private void initData() {
        // title 中间文字
        tvTitle.setTextSize(titleSize);
        tvTitle.setTextColor(titleColor);
        // Text is set only when non-empty, so a missing attribute keeps whatever text the layout
        // defines.
        if (!TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
        }
        tvSubTitle.setTextSize(subTitleSize);
        tvSubTitle.setTextColor(subTitleColor);
        if (!TextUtils.isEmpty(subTileText)) {
            tvSubTitle.setText(subTileText);
        }
        // 右边文字
        tvRight.setTextSize(rightSize);
        tvRight.setTextColor(rightColor);
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setText(rightText);
        }
        if (rightDrawable != null) {
            tvRight.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
        }
        //左边文字
        tv_left_title.setTextSize(leftSize);
        tv_left_title.setTextColor(leftColor);
        if (leftDrawable != null) {
            // With a left image, the label first gets 20 dp of left padding, converted to pixels
            // by CommonUtils.dp2px, and then the icon at its start.
            tv_left_title.setPadding(CommonUtils.dp2px(context, 20), 0, 0, 0);
            tv_left_title.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        }
        if (!TextUtils.isEmpty(leftText)) {
            tv_left_title.setText(leftText);
        }
        //后退
        tvLeft.setTextSize(backSize);
        tvLeft.setTextColor(backColor);
        if (!TextUtils.isEmpty(backText)) {
            tvLeft.setText(backText);
        }
        // A back_image attribute always wins. Otherwise common_back_black is used only if
        // back_text is also empty. So a bar with neither attribute shows the default arrow, while
        // a bar with only back_text shows the text alone.
        if (backDrawable != null) {
            tvLeft.setCompoundDrawablesWithIntrinsicBounds(backDrawable, null, null, null);
        } else if (TextUtils.isEmpty(backText)) {
            tvLeft.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.common_back_black, 0, 0, 0);
        }
        // Colors this outer Toolbar, not the nested one returned by getToolbar.
        setBackgroundColor(backgroundColor);
    }

    private void initListener() {
        // The default back action finishes whatever activity AppManager reports as current; a
        // later setBackListener call replaces this handler.
        if (isBack) {
            tvLeft.setVisibility(VISIBLE);
            tvLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppManager.getInstance().currentActivity().finish();
                }
            });
        }
    }

    /**
     * Only this single-argument overload is redirected into ll_right; the other addView overloads
     * keep Toolbar's behavior. It depends on init having already set ll_right.
     */
    @Override
    public void addView(View view) {
        ll_right.addView(view);
    }

    /**
     * 获取toolbar
     *
     * @return Toolbar
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 设置标题
     */
    public void setTitleCenter(String mTitle) {
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(mTitle);
    }

    /**
     * 设置标题
     */
    public void setTitleCenter(int mTitle) {
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(mTitle);
    }


    /**
     * 设置返回按钮监听
     */
    public void setBackListener(OnClickListener listener) {
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setOnClickListener(listener);
    }

    /**
     * 设置右边的文字
     */
    public void setRightText(String text) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(text);
    }

    /**
     * 设置返回按钮文字
     */
    public void setBackText(String text) {
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setText(text);
    }

    /**
     * 设置右边文字的图标
     */
    public void setRightTextDrawable(int rid) {
        // Unlike the right_image attribute path, which puts the icon at the start with intrinsic
        // bounds, this sets bounds from the minimum size and places the icon after the text.
        Drawable drawable = ContextCompat.getDrawable(getContext(), rid);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvRight.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 设置右边文字是否可用
     */
    public void setRightTextEnabled(boolean enable) {
        tvRight.setEnabled(enable);
    }

    /**
     * 获取中间的文字
     */
    public String getTitleCenter() {
        // Returns an empty string instead of failing when no title view has been looked up.
        if (tvTitle == null) {
            return "";
        }
        return tvTitle.getText().toString();
    }

    /**
     * 获取右边的文字
     */
    public String getRightText() {
        String text = tvRight.getText().toString();
        if (text == null) {
            text = "";
        }
        return text;
    }

    /**
     * A null listener is ignored and the previous one stays. throttleFirst passes the first
     * emitted view and drops others for the next two seconds. For example, taps at 0 s, 0.5 s and
     * 2.1 s deliver the first and the third.
     */
    public void setListener(IToolbarClickListener listener) {
        if (listener == null) {
            return;
        }
        this.toolbarClickListener = listener;
        Observable.create(new MyViewOne(tvRight)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<View>() {
            @Override
            public void accept(View view) {
                toolbarClickListener.rightClick(view);
            }
        });
    }
}
