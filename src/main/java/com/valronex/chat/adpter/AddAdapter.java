/*
 * Binds a mixed list of friend rows. Type 1 rows are search-style results with an add button; type
 * 2 rows are friend requests whose flag decides the state text and the buttons. A section header
 * appears above the first type 2 row when that row starts the list or follows a type 1 row. Clicks
 * on the add/agree button, the row and the state text are passed, with the bound item and
 * position, to an optional OnAddClickListener.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.FriendAddViewHolder;
import com.valronex.chat.bean.FriendAddBean;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;

import java.util.List;

public class AddAdapter extends RecyclerView.Adapter<FriendAddViewHolder> {

    public Context mContent;
    public List<FriendAddBean> list;

    public AddAdapter(Context mContent, List<FriendAddBean> list) {
        this.mContent = mContent;
        this.list = list;
    }

    @Override
    public FriendAddViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContent).inflate(R.layout.chat_item_friend_add, parent, false);
        return new FriendAddViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(FriendAddViewHolder holder, int position) {
        FriendAddBean friendAddBean = list.get(position);
        holder.iv_head.loadHeadImage(friendAddBean.getHeadUrl());
        holder.tv_name.setText(StringUtil.showName(friendAddBean.getUserName()));
        int flag = friendAddBean.getFlag();
        int itemType = friendAddBean.getItemType();
        // Header rule example: item types [1, 1, 2, 2] show the header only at position 2, and a
        // list that starts with type 2 shows it at position 0.
        if (position == 0) {
            if (itemType == 2) {
                holder.tv_top.setVisibility(View.VISIBLE);
            } else {
                holder.tv_top.setVisibility(View.GONE);
            }
        } else {
            FriendAddBean friendAddBean2 = list.get(position - 1);
            // A null previous item hides the header.
            if (friendAddBean2 != null) {
                if (itemType == 2 && friendAddBean2.getItemType() == 1) {
                    holder.tv_top.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_top.setVisibility(View.GONE);
                }
            } else {
                holder.tv_top.setVisibility(View.GONE);
            }
        }
        if (itemType == 1) {
            // A row for an existing friend or for the current user's own id shows the "already
            // friends" text instead of the add button.
            boolean isFri = friendAddBean.isFriend() || StringUtil.isEquals(UserUtils.getUserId(), friendAddBean.getUserId());
            holder.tv_inform.setText(StringUtil.showName(friendAddBean.getUserId()));
            holder.tv_agree.setText("添加");
            holder.tv_agree.setVisibility(isFri ? View.GONE : View.VISIBLE);
            holder.tv_state.setText("已经是好友");
            holder.tv_state.setTextColor(mContent.getResources().getColor(R.color.common_text_color_808080));
            holder.tv_state.setVisibility(isFri ? View.VISIBLE : View.GONE);
        } else {
            holder.tv_agree.setText("同意");
            // Flag 3 marks a pending request: the agree button appears, and tv_state, shown in
            // blue as "refuse", acts as the refuse button. Flags 0, 1 and 2 show "sent", "already
            // friends" and "refused" in grey.
            holder.tv_agree.setVisibility(flag == 3 ? View.VISIBLE : View.GONE);
            holder.tv_state.setTextColor(mContent.getResources().getColor(flag == 3 ? R.color.common_main_blue : R.color.common_text_color_808080));
            switch (flag) {
                case 0:
                    holder.tv_state.setText("已发送好友请求");
                    break;
                case 1:
                    holder.tv_state.setText("已经是好友");
                    break;
                case 2:
                    holder.tv_state.setText("已拒绝");
                    break;
                case 3:
                    holder.tv_state.setText("拒绝");
                    break;
            }
            holder.tv_inform.setText(StringUtil.showName(friendAddBean.getMessage()));
        }
        // Each lambda captures friendAddBean and position at bind time and checks for a listener
        // on every click, so a listener set after binding still receives events.
        holder.tv_agree.setOnClickListener(view -> {
            if (onAddClickListener != null) {
                onAddClickListener.agreeClick(view, friendAddBean, position);
            }
        });
        holder.view_main.setOnClickListener(view -> {
            if (onAddClickListener != null) {
                onAddClickListener.itemClick(view, friendAddBean, position);
            }
        });
        holder.tv_state.setOnClickListener(view -> {
            if (onAddClickListener != null) {
                onAddClickListener.refuseClick(view, friendAddBean, position);
            }
        });
        // Runs on every bind rather than on a long press; it hands the row view and position to
        // the listener so the listener can attach its own long-click handling.
        if (onAddClickListener != null) {
            onAddClickListener.itemLongClickener(holder.view_main, position);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    private OnAddClickListener onAddClickListener;

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }


    public interface OnAddClickListener {
        void agreeClick(View tv_agree, FriendAddBean friendAddBean, int position);

        void itemClick(View view_main, FriendAddBean friendAddBean, int position);

        void refuseClick(View tv_refuse, FriendAddBean friendAddBean, int position);

        void itemLongClickener(View view_main, int position);
    }
}
