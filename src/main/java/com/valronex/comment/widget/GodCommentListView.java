/*
 * Shows a vertical list of comment rows built from the bean list given to setDatas, followed by a
 * "more" footer, without any adapter. setDatas stores the list and calls notifyDataSetChanged,
 * which throws away every child and inflates one row per item through getView. Each row shows the
 * like count with a liked or unliked icon and a colored "name, optional reply target, content"
 * line. Row taps, like taps and the footer tap are all passed to one OnCommentListChangener, which
 * may be null; the like state is read when the row is built, so the caller must rebuild after
 * changing it.
 */
package com.valronex.comment.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.valronex.comment.util.CountUtil;
import com.valronex.common.utils.StringUtil;
import com.lqr.emoji.MoonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门评论
 */
public class GodCommentListView extends LinearLayout {
    private Context context;
    /**
     * Null until setDatas is first called; setDatas replaces null with an empty list, so from then
     * on it is never null.
     */
    private List<GodCommentBean.EvaluateBean> mDatas = null;
    private LayoutInflater layoutInflater;//布局填充器

    public GodCommentListView(Context context) {
        this(context, null);
    }

    public GodCommentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GodCommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutInflater = LayoutInflater.from(getContext());
    }

    /**
     * //重要的地方
     * //循环为每一项进行布局
     * //将其加载到容器中
     */
    public void notifyDataSetChanged() {
        // Removes the item rows and the footer, so each call rebuilds everything and repeated
        // calls never duplicate rows.
        this.removeAllViews();//移除容器中所有的View
        // On a null or empty list nothing is added, not even the "more" footer, so the view ends
        // up empty.
        if (mDatas != null && mDatas.size() != 0) {//模仿BaseAdapter
            LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < mDatas.size(); i++) {
                View view = getView(i);
                if (view != null) {
                    // Inserting at index i keeps the rows in list order, ahead of the footer that
                    // is appended after the loop.
                    this.addView(view, i, itemParams);
                } else {
                    throw new NullPointerException("listview item layout is null, please check getView()...");
                }
            }
            // The footer is inflated only when there is at least one item, and it is always the
            // last child.
            View view = layoutInflater.inflate(R.layout.comment_layout_comment_list_more, null, false);
            view.findViewById(R.id.tv_more).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after the rows were built is
                    // still used.
                    if (onItemClickListener != null)
                        onItemClickListener.more();
                }
            });
            addView(view);
        }
    }


    private View getView(final int position) {
        View convertView = layoutInflater.inflate(R.layout.comment_layout_godcomment, null, false);
        TextView commentTv = (TextView) convertView.findViewById(R.id.commentTv);
        TextView numTv = (TextView) convertView.findViewById(R.id.tv_num);
        final GodCommentBean.EvaluateBean bean = mDatas.get(position);
        // A null entry still produces a row, using the raw inflated layout with no text, count or
        // click handlers.
        if (bean == null) return convertView;
        Drawable drawableLeft = getResources().getDrawable(R.mipmap.comment_unlove_min);
        Drawable drawableLeft1 = getResources().getDrawable(R.mipmap.comment_love_min);
        // Captured at build time: the like icon and the isLove flag below both reflect the data as
        // of the last rebuild, not later taps.
        final int isSmilingFace = bean.getIsSmilingFace();
        numTv.setText(CountUtil.format(bean.getSmilingFaceSize()));
        // Any non-zero value counts as liked and shows the filled icon; only 0 shows the unliked
        // icon.
        numTv.setCompoundDrawablesWithIntrinsicBounds(isSmilingFace != 0 ? drawableLeft1 : drawableLeft, null, null, null);
        //点赞
        numTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemStateClick(view, position, bean, isSmilingFace == 0);
            }
        });
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            }
        });
        String name = StringUtil.showName(bean.getGodCommentName());
        // The reply target is shown only when both its name and its id are non-null; otherwise the
        // reply part is left out.
        String replayUser = bean.getSuperUserName() != null && bean.getSuperUserId() != null ? bean.getSuperUserName() : "";
        SpannableStringBuilder s1 = new SpannableStringBuilder();
        SpannableString s1_1 = setClickableSpan(name, bean.getUserId());
        s1.append(s1_1);
        if (!TextUtils.isEmpty(replayUser)) {
            s1.append("回复");
            SpannableString s2_1 = setClickableSpan(replayUser, String.valueOf(bean.getSuperUserId()));
            s1.append(s2_1);
        }
        // For name "A", reply target "B" and content "hi" the text becomes "A回复B: hi", with "A"
        // and "B" colored; without a reply target it is "A: hi".
        s1.append(": ");
        s1.append(bean.getContent());
        String com = s1.toString();
        SpannableString spannableString = new SpannableString(s1);
        // commentTv gets no text anywhere else in this method; the plain string and the colored
        // spannable are both handed to MoonUtils.
        MoonUtils.identifyFaceExpression(context, commentTv, com, 0, new SpannableString[]{spannableString});
        return convertView;
    }

    private SpannableString setClickableSpan(final String str, final String userId) {
        SpannableString s = new SpannableString(str);
        // The color covers the whole string, from 0 to its length; userId is not used in building
        // the span.
        s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_main_blue)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    public void setDatas(List<GodCommentBean.EvaluateBean> datas) {
        // A null argument becomes an empty list, so calling setDatas(null) clears the view,
        // including the footer.
        this.mDatas = datas == null ? new ArrayList<GodCommentBean.EvaluateBean>() : datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnCommentListChangener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnCommentListChangener onItemClickListener;

    public interface OnCommentListChangener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        /**
         * isLove tells the receiver which way to toggle: true means the row was not liked when it
         * was last built.
         */
        void onItemStateClick(View isSomlingFace, int position, GodCommentBean.EvaluateBean bean, boolean isLove);

        void more();
    }
}
