/*
 * Binds comment rows: avatar, name, emoji-rendered content, time, like and dislike counts, nested
 * replies and a reply toggle. Every user action goes out through OnCommentStateChangener; the
 * adapter never edits comments itself, so the caller updates the data and refreshes through
 * updateView or notify. With isShowTop, a section header appears on the first row and wherever
 * evaluateType differs from the row above. One shared timestamp limits like and dislike taps to
 * one per second across all rows.
 */
package com.valronex.comment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronex.comment.R;
import com.valronex.comment.adapter.viewholder.CommentViewHolder;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.util.CountUtil;
import com.valronex.comment.util.IntentUtil;
import com.valronex.comment.widget.CopyDialog;
import com.valronex.comment.widget.SubCommentListView;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.lqr.emoji.MoonUtils;

import java.util.Date;
import java.util.List;

/**
 * @description 评论适配器
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {

    private Context context;
    private List<GodCommentBean.EvaluateBean> list;
    /**
     * May be null; every callback checks it before calling.
     */
    public OnCommentStateChangener changener;
    /**
     * Left false by the three-argument constructor, so headers stay as the layout defines them.
     */
    private boolean isShowTop;

    public CommentAdapter(Context context, List<GodCommentBean.EvaluateBean> list, OnCommentStateChangener changener) {
        this.context = context;
        this.list = list;
        this.changener = changener;
    }

    public CommentAdapter(Context context, List<GodCommentBean.EvaluateBean> list, OnCommentStateChangener changener, boolean isShowtop) {
        this.context = context;
        this.list = list;
        this.changener = changener;
        this.isShowTop = isShowtop;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_sub_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, final int itemPosition) {
        final GodCommentBean.EvaluateBean item = list.get(itemPosition);
        // Example with types [1,1,0]: row 0 shows "热门评论", row 1 hides the header, row 2 shows
        // "最新评论". Headers only make sense if the list is grouped by type.
        if (isShowTop) {
            final int evaluateType = item.getEvaluateType();
            holder.tv_top.setText(evaluateType == 0 ? "最新评论" : "热门评论");
            if (itemPosition == 0) {
                holder.view_top.setVisibility(View.VISIBLE);
            } else {
                int preType = list.get(itemPosition - 1).getEvaluateType();
                holder.view_top.setVisibility(evaluateType != preType ? View.VISIBLE : View.GONE);
            }
        }
        holder.iv_head.loadHeadImage(item.getGodCommentImgUrl());
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = item.getUserId();
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                IntentUtil.startDetail(id);
            }
        });
        holder.tv_name.setText(StringUtil.showName(item.getGodCommentName()));
        MoonUtils.identifyFaceExpression(context, holder.tv_content, StringUtil.showName(item.getContent()), 0);
        // createdDate is taken as epoch milliseconds.
        String timer = DateUtil.showDate(new Date(item.getCreatedDate()));
        holder.tv_time.setText("" + timer);
        //赞
        Drawable drawable_zan_normal = context.getResources().getDrawable(R.mipmap.comment_own_zan_n);
        Drawable drawable_zan_select = context.getResources().getDrawable(R.mipmap.comment_own_zan_y);
        // The state is captured at bind time: 0 means not yet liked, so the tap passes true to
        // request a like; otherwise false to cancel.
        final int isSmilingFace = item.getIsSmilingFace();
        final int smilingFaceSize = item.getSmilingFaceSize();
        holder.tv_zan.setCompoundDrawablesWithIntrinsicBounds(
                isSmilingFace == 0 ? drawable_zan_normal : drawable_zan_select, null, null, null);
        holder.tv_zan.setText(CountUtil.format(smilingFaceSize));
        holder.tv_zan.setTextColor(context.getResources().getColor(
                isSmilingFace == 0 ? R.color.common_text_color_000 : R.color.common_main_blue));
        holder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLasttime is shared by both buttons in every row: a like at t=0 blocks a dislike
                // at t=500 ms, while one at t=1000 ms goes through.
                if (System.currentTimeMillis() - mLasttime < 1000) {
                    return;
                }
                mLasttime = System.currentTimeMillis();
                if (changener != null) {
                    // Type 0 marks a like, per the interface doc.
                    changener.commentFabulous(v, itemPosition, item, item.getId(), 0, isSmilingFace == 0);
                }
            }
        });
        //踩
        Drawable drawable_cai_normal = context.getResources().getDrawable(R.mipmap.comment_own_cai_n);
        Drawable drawable_cai_select = context.getResources().getDrawable(R.mipmap.comment_own_cai_y);
        final int isCryingFace = item.getIsCryingFace();
        final int cryingFaceSize = item.getCryingFaceSize();
        holder.tv_cai.setCompoundDrawablesWithIntrinsicBounds(
                isCryingFace == 0 ? drawable_cai_normal : drawable_cai_select, null, null, null);
        holder.tv_cai.setText(CountUtil.format(cryingFaceSize));
        holder.tv_cai.setTextColor(context.getResources().getColor(
                isCryingFace == 0 ? R.color.common_text_color_000 : R.color.common_main_blue));
        holder.tv_cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - mLasttime < 1000) {
                    return;
                }
                mLasttime = System.currentTimeMillis();
                if (changener != null) {
                    // Type 1 marks a dislike.
                    changener.commentFabulous(v, itemPosition, item, item.getId(), 1, isCryingFace == 0);
                }
            }
        });
        //主评论
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changener != null) {
                    // Mode 1 means a reply to the main comment, passing its own id.
                    changener.insertComment(1, v, itemPosition, item, item.getId());
                }
            }
        });
        //主评论长按复制
        holder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows it.
                showCopyDialog(1, item, itemPosition);
                return true;
            }
        });

        //子评论
        boolean isShowChild = item.getEvaluateList() == null || item.getEvaluateList().size() == 0 ? false : true;
        holder.commentList.setVisibility(isShowChild ? View.VISIBLE : View.GONE);
        List<GodCommentBean.EvaluateBean> childList = item.getEvaluateList();
        if (isShowChild) {
            holder.commentList.setDatas(childList);
            holder.commentList.setOnItemClickListener(new SubCommentListView.OnCommentListChangener() {

                @Override
                public void onItemStateClick(View view, int position, GodCommentBean.EvaluateBean bean, boolean isAttention) {
                }

                @Override
                public void onItemClick(View view, int position, GodCommentBean.EvaluateBean bean) {
                    // Tapping your own reply opens the copy dialog (with delete) instead of
                    // replying; a null userId falls through to reply. Mode 2 sends the reply bean
                    // but the parent's row position and id.
                    if (bean.getUserId() != null && bean.getUserId().equals(UserUtils.getUserId())) {
                        showCopyDialog(2, bean, itemPosition);
                        return;
                    }
                    if (changener != null) {
                        changener.insertComment(2, view, itemPosition, bean, item.getId());
                    }
                }

                @Override
                public void onItemLongClick(View view, int position, GodCommentBean.EvaluateBean bean) {
                    showCopyDialog(2, bean, itemPosition);
                }
            });
        }

        // Flag 0 to 3 map to plain reply, count plus reply, expand more and collapse; any other
        // value leaves whatever label the recycled holder had.
        int flagEvaluate = item.getFlagEvaluate();
        //改状态 控制子评论收起展开
        if (flagEvaluate == 0) {
            holder.tv_reply.setText("回复");
        } else if (flagEvaluate == 1) {
            holder.tv_reply.setText(item.getTotalRow() + "回复");
        } else if (flagEvaluate == 2) {
            holder.tv_reply.setText("展开更多回复");
        } else if (flagEvaluate == 3) {
            holder.tv_reply.setText("收起回复");
        }
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changener != null) {
                    // The current flag is passed so the caller decides whether to expand, collapse
                    // or reply.
                    changener.replyClick(flagEvaluate, itemPosition, item, item.getId());
                }
            }
        });
    }

    /**
     * Builds a CopyDialog whose delete hook forwards to deleteComment with the mode, 1 for a main
     * comment or 2 for a reply, and the top-level row position.
     */
    private void showCopyDialog(final int mode, GodCommentBean.EvaluateBean bean, final int position) {
        CopyDialog copyDialog = new CopyDialog(context, bean, position) {
            @Override
            public void delete(GodCommentBean.EvaluateBean bean, int position) {
                if (changener != null) {
                    changener.deleteComment(mode, position, bean);
                }
            }
        };
        copyDialog.show();
    }

    /**
     * Time of the last accepted like or dislike tap, shared by all rows.
     */
    private long mLasttime = 0;

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface OnCommentStateChangener {
        /**
         * 回复
         *
         * @param trueClickOrFalseunfold 点击收起 还是 展开
         * @param position               当前位置
         * @param bean                   Bean
         * @param id                     评论id
         */
        void replyClick(int trueClickOrFalseunfold, int position, GodCommentBean.EvaluateBean bean, String id);

        /**
         * 点赞/差评
         *
         * @param v         视图
         * @param position  当前位置
         * @param bean      Bean
         * @param id        评论id
         * @param type      0=赞 1=踩
         * @param isLoading 0=取消 1=赞|踩
         */
        void commentFabulous(View v, int position, GodCommentBean.EvaluateBean bean, String id, int type, boolean isLoading);

        /**
         * 回复
         *
         * @param mode     模式 区分是主评论 还是 子评论
         * @param v        视图
         * @param position 当前位置
         * @param bean     Bean
         * @param id       评论id 这里指定主评论id
         */
        void insertComment(int mode, View v, int position, GodCommentBean.EvaluateBean bean, String id);

        /**
         * 删除评论
         *
         * @param mode     模式 区分是主评论 还是 子评论
         * @param position 当前位置
         * @param bean     Bean
         */
        void deleteComment(int mode, int position, GodCommentBean.EvaluateBean bean);
    }

    /**
     * Swaps the reference rather than copying, so later edits to the old list no longer reach the
     * adapter.
     */
    public void updateView(List<GodCommentBean.EvaluateBean> newList) {
        list = newList;
        notifyDataSetChanged();
    }
}
