/*
 * Shows a tab made of an icon, a label and a red dot, styled as selected or unselected. The
 * constructors inflate the layout, then read the selected flag, two image/color resource pairs and
 * the label text from XML attributes, and finally call change(), which applies one pair plus a
 * matching background. After that, changeState switches the style at runtime and setRedVisibility
 * shows or hides the dot.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.utils.StringUtil;

/**
 * describe：添加好友界面布局
 */
public class FriendTabLayout extends LinearLayout {

    private ImageView iv_head;

    private TextView tv_content;

    private View view_red;

    private Context context;

    /**
     * Picks which image/color pair change() applies. It starts from the tab_select attribute, or
     * false when that is missing.
     */
    private boolean isSelect;

    private int defImage;

    /**
     * defColor and selectColor hold color resource ids, not color values. change() resolves them
     * through getResources().getColor.
     */
    private int defColor;

    private int selectImage;

    private int selectColor;

    public FriendTabLayout(Context context) {
        this(context,null);
    }

    public FriendTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public FriendTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView must run before initData, because initData writes the label and calls change(),
        // and both use the inflated views.
        initView();
        initData(attrs);
    }

    /**
     * describe：初始化数据
     */
    private void initData(AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.chatFriendTab);
        isSelect = typedArray.getBoolean(R.styleable.chatFriendTab_tab_select, false);
        // When the image attributes are missing, both states fall back to the same mipmap, so the
        // icon looks the same selected or not.
        defImage = typedArray.getResourceId(R.styleable.chatFriendTab_tab_default_image,R.mipmap.common_circle_official_def);
        defColor = typedArray.getResourceId(R.styleable.chatFriendTab_tab_default_color, R.color.common_text_color_000);

        selectImage = typedArray.getResourceId(R.styleable.chatFriendTab_tab_select_image,R.mipmap.common_circle_official_def);
        selectColor = typedArray.getResourceId(R.styleable.chatFriendTab_tab_select_color, R.color.common_white);
        String content = typedArray.getString(R.styleable.chatFriendTab_tab_content);
        // Recycled only after every read; the label string is already held in a local variable.
        typedArray.recycle();
        tv_content.setText(StringUtil.showName(content));
        change();

    }

    /**
     * describe：设置选中和未选中的样式
     */

    private void change() {
        tv_content.setTextColor(getResources().getColor(isSelect?selectColor:defColor));
        iv_head.setImageResource(isSelect?selectImage:defImage);
        // The background is also swapped per state, so the whole tab changes, not just the icon
        // and text.
        setBackgroundResource(isSelect?R.drawable.common_bg_357af6_solid_5:R.drawable.common_bg_ffffff_solid_5);
    }

    /**
     * describe：初始化视图
     */
    private void initView(){
        inflate(context, R.layout.chat_layout_friend_tab, this);
        iv_head = findViewById(R.id.iv_head);
        tv_content = findViewById(R.id.tv_content);
        view_red = findViewById(R.id.view_red);
    }

    /**
     * describe：设置选中和未选中得状态
     */
    public void changeState(boolean isSelect){
        this.isSelect = isSelect;
        change();
    }

    /**
     * describe：设置红色提示得显示和隐藏
     */
    public void setRedVisibility(int visibility){
          // Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and passes it straight
          // to the dot.
          view_red.setVisibility(visibility);
    }

}
