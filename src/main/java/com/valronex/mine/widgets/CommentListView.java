/*
 * A vertical LinearLayout that renders a list of comment beans as one inflated row each, rebuilt
 * in full whenever the data changes. Each row reads "sender: content", or "sender回复target:
 * content" when a reply target is present, with the names colored. The finished text is passed to
 * MoonUtils.identifyFaceExpression together with the row's TextView. Row taps and long presses
 * report only the row position to listeners set from outside.
 */
package com.valronex.mine.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.valronex.base.bean.GetCircleBean;

import com.valronex.mine.R;
import com.lqr.emoji.MoonUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentListView extends LinearLayout {

    private List<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> mDatas;
    private LayoutInflater layoutInflater;
    private Context context;

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Rebuilds every row from mDatas: all children are dropped first, so calling it twice never
     * duplicates rows, and a null or empty list leaves the view empty.
     */
    public void notifyDataSetChanged() {

        removeAllViews();

        if ((mDatas == null) || (mDatas.size() == 0))
            return;

        LayoutParams itemParams = new LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < mDatas.size(); i++) {
            View itemView = getView(i);
            if (itemView == null)
                throw new NullPointerException("listview item layout is null, please check getView()...");

            addView(itemView, i, itemParams);
        }
    }

    /**
     * The inflater is created lazily on first use and then reused for all rows. A null bean still
     * yields an inflated row, but with no text and no click listeners.
     */
    private View getView(final int position) {
        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(getContext());

        View view = layoutInflater.inflate(R.layout.mine_item_comment, null, false);

        TextView txt = view.findViewById(R.id.commentTv);
        GetCircleBean.CircleListBean.DataBean.EvaluateListBean evaluateListBean = mDatas.get(position);
        if (evaluateListBean == null) {
            return view;
        }
        String fromNickName = evaluateListBean.getUserName();
        // The reply target is used only when both its name and its id are non-null; otherwise it
        // becomes "" and the reply part is left out below.
        String targetNickName = (evaluateListBean.getSuperUserName() == null || evaluateListBean.getSuperUserId() == null) ? "" : evaluateListBean.getSuperUserName();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(setClickableSpan(fromNickName, evaluateListBean.getUserId()));
        // Example: sender "A", target "B", content "hi" gives "A回复B: hi", and with no target it
        // gives "A: hi".
        if (!TextUtils.isEmpty(targetNickName)) {
            spannableStringBuilder.append("回复");
            spannableStringBuilder.append(setClickableSpan(targetNickName, String.valueOf(evaluateListBean.getSuperUserId())));
        }
        spannableStringBuilder.append(": ");
        spannableStringBuilder.append(evaluateListBean.getContent());
        String commentTitle = spannableStringBuilder.toString();

        SpannableString spannableString = new SpannableString(spannableStringBuilder);

        // The row's text is not set here directly; MoonUtils receives both the plain string and
        // the colored spannable along with the TextView.
        MoonUtils.identifyFaceExpression(context, txt, commentTitle, 0, new SpannableString[]{spannableString});

        // Position is captured as final at build time, so a listener set after rows are built
        // still gets the right index, but rows must be rebuilt if the list changes.
        txt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);

            }
        });

        txt.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a listener exists; with none it returns
                // false and the event continues as usual.
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);

                    return true;
                }

                return false;
            }
        });

        return view;
    }

    /**
     * Colors the whole name with one foreground span; the userId argument is not read by this
     * method.
     */
    private SpannableString setClickableSpan(final String span, String userId) {
        final SpannableString spannableString = new SpannableString(span);
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.common_text_color_002465));
        spannableString.setSpan(mForegroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * 点击列表项
         *
         * @param position item位置
         */
        void onItemClick(int position);
    }

    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    public interface OnItemLongClickListener {
        /**
         * 长按列表项
         *
         * @param position item位置
         */
        void onItemLongClick(int position);
    }

    /**
     * A null list is replaced by an empty one, so mDatas is non-null after this call and the view
     * is cleared.
     */
    public void setDatas(List<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> mDatas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

}
