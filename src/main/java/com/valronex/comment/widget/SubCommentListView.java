/*
 * Renders sub-comments as child rows of this LinearLayout, rebuilding all of them on each change
 * rather than recycling views. setDatas stores the list and calls notifyDataSetChanged, which
 * removes every child and adds one row per item built by getView. Each row shows the commenter
 * name, and optionally a reply marker plus the replied-to name, with both names coloured by
 * setClickableSpan, followed by the content with emoji handled by MoonUtils. Tapping a row
 * forwards its position and bean to the listener set through setOnItemClickListener.
 */
package com.valronex.comment.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.comment.R;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.utils.StringUtil;
import com.lqr.emoji.MoonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 子评论列表
 */
public class SubCommentListView extends LinearLayout {
    private Context context;

    //绑定的数据
    private List<GodCommentBean.EvaluateBean> mDatas;

    /**
     * Created lazily on the first getView call and reused for later rows.
     */
    private LayoutInflater layoutInflater;//填充布局控件
    /**
     * May be null; each click reads this field, so a listener set after the rows are built still
     * receives taps.
     */
    private OnCommentListChangener onItemClickListener;

    public SubCommentListView(Context context) {
        this(context, null);
    }

    public SubCommentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubCommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 数据发生改变时直接调用
     */
    public void notifyDataSetChanged() {
        //先移除
        this.removeAllViews();
        // On null or empty data the view is left with no children.
        if (this.mDatas == null || this.mDatas.size() == 0) {
            return;
        }
        // One params object is shared by all rows: full width, height fitting the text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < this.mDatas.size(); i++) {
            View view = getView(i);
            if (view == null) {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            }
            // Adding at index i keeps the rows in data order.
            this.addView(view, i, params);
        }
    }

    //获取对应的条目view
    private View getView(final int position) {
        if (this.layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(getContext());
        }
        // Inflated without a parent, so the row's layout params come from addView instead.
        View view = this.layoutInflater.inflate(R.layout.comment_layout_subcomment, null, false);
        TextView commentTv = (TextView) view.findViewById(R.id.commentTv);
        final GodCommentBean.EvaluateBean bean = this.mDatas.get(position);
        // A null entry still yields a row with the layout's default text but no click listener.
        if (bean == null) {
            return view;
        }
        String name = StringUtil.showName(bean.getGodCommentName());
        String superName = "";
        // The reply part needs both a non-null name and a non-null id, plus a non-empty name
        // below; for example, names A and B with content hi give A, the reply marker, B, then ":
        // hi", while no reply target gives "A: hi".
        if (bean.getSuperUserName() != null && bean.getSuperUserId() != null) {
            superName = bean.getSuperUserName();
        }

        SpannableStringBuilder spanableInfo = new SpannableStringBuilder();
        spanableInfo.append(setClickableSpan(name, bean.getUserId()));
        if (!TextUtils.isEmpty(superName)) {
            spanableInfo.append("回复");
            spanableInfo.append(setClickableSpan(superName, String.valueOf(bean.getSuperUserId())));
        }
        spanableInfo.append(": ");
        spanableInfo.append(bean.getContent());

        // The plain text and the coloured spannable both go to MoonUtils with commentTv; no
        // setText follows, so the row's text comes from that call.
        String result = spanableInfo.toString();
        SpannableString spanString = new SpannableString(spanableInfo);

        MoonUtils.identifyFaceExpression(context, commentTv, result, 0, spanString);//表情处理

        //点击事件
        commentTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, bean);
                }
            }
        });
        return view;
    }

    //为用户名设置颜色
    private SpannableString setClickableSpan(String name, String id) {
        SpannableString spanString = new SpannableString(name);
        // The colour span covers the whole name.
        spanString.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.common_text_color_002465)),
                0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 设置数据
     */
    public void setDatas(List<GodCommentBean.EvaluateBean> datas) {
        // Null becomes an empty list, so the refresh clears all rows.
        if (datas == null) {
            datas = new ArrayList<GodCommentBean.EvaluateBean>();
        }
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnCommentListChangener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnCommentListChangener {
        void onItemClick(View view, int position, GodCommentBean.EvaluateBean bean);//子评论回复

        void onItemLongClick(View view, int position, GodCommentBean.EvaluateBean bean);//子评论长点击

        void onItemStateClick(View view, int position, GodCommentBean.EvaluateBean bean, boolean isRequsting);
    }
}
