/*
 * Adapter for a ranked list of followed people. Each row shows name, avatar, fan count, a follow
 * button styled by isAttention, and a rank badge chosen by position. Taps on the follow button or
 * the row body go to the single OnChildItemClickener with the bound item and its position. The
 * list is held by reference, so the caller changes it and then notifies the adapter.
 */
package com.valronex.comment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronex.comment.R;
import com.valronex.comment.adapter.viewholder.AttetnionViewHolder;
import com.valronex.comment.bean.AttentnionBean;
import com.valronex.common.utils.StringUtil;

import java.util.List;

/**
 * @description 关注
 */
public class AttentnionAdapter extends RecyclerView.Adapter<AttetnionViewHolder> {
    private Context context;
    private List<AttentnionBean.Page.PageData> list;

    public AttentnionAdapter(Context context, List<AttentnionBean.Page.PageData> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public AttetnionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_attetnion, parent, false);
        return new AttetnionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AttetnionViewHolder holder, final int position) {
        final AttentnionBean.Page.PageData bean = list.get(position);
        holder.tv_name.setText(StringUtil.showName(bean.getGodCommentName()));
        holder.iv_head.loadHeadImage(bean.getGodCommentImgUrl());
        holder.tv_fans.setText("粉丝：" + bean.getListSize());
        // 0 means not followed: blue outline "+关注"; any other value shows the filled "已关注" style.
        if (bean.getIsAttention() == 0) {
            holder.tv_state.setText("+关注");
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.common_main_blue));
            holder.tv_state.setBackgroundResource(R.drawable.common_bg_blue_stroke_12);
        } else {
            holder.tv_state.setText("已关注");
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.common_white));
            holder.tv_state.setBackgroundResource(R.drawable.comment_bg_77a5f7_blue_solid_12);
        }

        // Clears the badge text because holders are recycled: a holder that showed "5" and is
        // reused for position 0 would otherwise keep that number over the trophy image.
        holder.tv_grade.setText("");
        switch (position) {
            case 0:
                holder.tv_grade.setBackgroundResource(R.mipmap.comment_champion);
                break;
            case 1:
                holder.tv_grade.setBackgroundResource(R.mipmap.comment_second);
                break;
            case 2:
                holder.tv_grade.setBackgroundResource(R.mipmap.comment_third);
                break;
            // Positions from 3 on get the plain nameplate with a 1-based rank, e.g. position 3
            // shows "4".
            default:
                holder.tv_grade.setBackgroundResource(R.mipmap.comment_nameplate);
                holder.tv_grade.setText(String.valueOf(position + 1));
                break;
        }

        addOnClickListener(holder.tv_state, bean, position);
        addOnClickListener(holder.view_main, bean, position);
    }

    /**
     * The listener field is read at click time, so a listener set after binding still gets taps;
     * the item and position are those captured at bind time.
     */
    public void addOnClickListener(View childView, AttentnionBean.Page.PageData item, int position) {
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildItemClickener != null) {
                    onChildItemClickener.childClick(v, item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private OnChildItemClickener onChildItemClickener;

    /**
     * 条目中点击
     */
    public interface OnChildItemClickener {
        void childClick(View view, AttentnionBean.Page.PageData bean, int position);
    }

    /**
     * 点击回调监听
     *
     * @param onChildItemClickener
     */
    public void setOnChildItemClickener(OnChildItemClickener onChildItemClickener) {
        this.onChildItemClickener = onChildItemClickener;
    }
}
