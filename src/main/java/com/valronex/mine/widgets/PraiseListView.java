/*
 * Renders a list of like entries as one line of text: a leading icon, then user names separated by
 * commas, with each name a clickable span. setDatas stores the list and rebuilds the text, and
 * tapping a name reports its list position through OnItemClickListener. The item text color and
 * the pressed highlight color come from custom attributes, which only the two attribute-taking
 * constructors read.
 */
package com.valronex.mine.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import chat.valronex.base.bean.GetCircleBean;
import chat.valronex.base.widget.spannable.CircleMethod;
import chat.valronex.base.widget.spannable.SpannableClickable;

import com.valronex.common.base.BaseApplication;
import com.valronex.mine.R;

import java.util.List;

/**
 * 点赞列表
 */

public class PraiseListView extends AppCompatTextView {

    // 当 item 被点击的回调
    private OnItemClickListener onItemClickListener;
    // item 文字颜色
    private int itemColor;
    // 设置 item 点击的背景颜色
    private int itemSelectorColor;
    // 数据集合
    private List<GetCircleBean.CircleListBean.DataBean.FabulousListBean> datas;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int pos);
    }

    public PraiseListView(Context context) {
        super(context);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取自定义的属性
        initAttrs(attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取自定义的属性
        initAttrs(attrs);
    }

    /**
     * Both colors fall back to module color resources when the attribute is absent. The typed
     * array is recycled in finally, so it is released even if a lookup throws.
     */
    private void initAttrs(AttributeSet attrs) {

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.mine_PraiseListView, 0, 0);

        try {
            itemColor = typedArray.getColor(R.styleable.mine_PraiseListView_item_color,getResources().getColor(R.color.mine_praise_item_default));
            itemSelectorColor = typedArray.getColor(R.styleable.mine_PraiseListView_item_selector_color,getResources().getColor(R.color.mine_praise_item_selector_default));
        } finally {
            typedArray.recycle();
        }
    }

    public List<GetCircleBean.CircleListBean.DataBean.FabulousListBean> getDatas() {
        return datas;
    }

    /**
     * The list is kept by reference, so later edits to it show only after another call to
     * notifyDataSetChanged.
     */
    public void setDatas(List<GetCircleBean.CircleListBean.DataBean.FabulousListBean> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    /**
     * 刷新数据集
     */
    public void notifyDataSetChanged() {
        // 构造器
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 如果不为空
        if (datas != null && datas.size() > 0) {
            // 设置图片
            builder.append(setImageSpan());
            // Reached only for a non-empty list. A null or empty list leaves the builder empty, so
            // setText clears the previous names and the icon.
            boolean first = true;
            // 遍历数据
            for (int i = 0; i < datas.size(); i++) {
                // Null entries are skipped without a separator and without shifting positions. For
                // [A, null, B] the text reads "A, B" and tapping B reports 2, its index in the
                // list.
                GetCircleBean.CircleListBean.DataBean.FabulousListBean data = datas.get(i);
                if (data != null) {
                    String name = data.getUserName();
                    // 设置将 逗号 +空格
                    if (!first) {
                        // The separator goes before every shown name except the first. A list of
                        // three names gives "A, B, C".
                        builder.append(", ");
                    }
                    first = false;
                    // 设置 item
                    builder.append(setClickableSpan(name, i));

                }
            }
        }
        // 设置到 view 中
        setText(builder);
        // 设置 item 被点击之后,高亮的背景颜色
        setMovementMethod(new CircleMethod(itemSelectorColor));

    }

    /**
     * 返回一个 SpannableString 类型数据
     */
    private SpannableString setImageSpan(){
        // The icon span covers only the first of the two spaces, so the second space stays as a
        // gap between the icon and the first name.
        SpannableString ss = new SpannableString("  ");
        // 图片 span
        ImageSpan blankImgSpan = new ImageSpan(BaseApplication.app, R.mipmap.mine_dynamic_praise_blank_y, ImageSpan.ALIGN_BASELINE);
        // 改变
        ss.setSpan(blankImgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 设置 item 被点击的事件
     */
    private SpannableString setClickableSpan(final String text, final int position) {
        SpannableString spannableString = new SpannableString(text);
        // position is captured for each span, so each name keeps the index it had when the text
        // was built. The listener is read at click time, so setting it after setDatas still works.
        SpannableClickable clickable = new SpannableClickable(itemColor) {
            @Override
            public void onClick(View widget) {
                // 传递接口
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        };

        // 设置
        spannableString.setSpan(clickable, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
