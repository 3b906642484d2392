/*
 * Binds group conversations to rows showing the group avatar, name, latest message preview, unread
 * badge and sent time. A row whose bean has no Conversation hides the badge, time and preview. The
 * type given at construction controls two things: a header on the first row appears only for type
 * 1, and in type 0 lists recent messages show no time. The same type is passed back to the click
 * listener along with the tapped position.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.GroupListViewHolder;
import com.valronex.chat.bean.GroupListBean;
import com.valronex.chat.bean.manager.MessageConfig;
import com.valronex.common.utils.DateUtil;
import com.lqr.emoji.MoonUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListViewHolder> {

    /**
     * Seven days in milliseconds (7·24·60·60·1000 = 604,800,000). The product is computed in int
     * arithmetic and still fits below 2,147,483,647.
     */
    private static final long TIME = 7 * 24 * 60 * 60 * 1000;
    private Context context;
    private List<GroupListBean> list;
    private int type;

    public GroupListAdapter(Context context, List<GroupListBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public GroupListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item_group_list, parent, false);
        return new GroupListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupListViewHolder holder, final int position) {
        GroupListBean groupListBean = list.get(position);

        // The header appears only on the first row and only when the adapter type is 1.
        holder.tv_title.setVisibility(position == 0 && type == 1 ? View.VISIBLE : View.GONE);
        holder.iv_head.loadHeadImage(groupListBean.getGroupUrl());
        holder.tv_name.setText(groupListBean.getGroupName() + "");
        // Clears text left over from a recycled holder before a preview is set.
        holder.tvContent.setText("");
        Conversation conversation = groupListBean.getConversation();

        if (conversation != null) {
            MessageContent content = conversation.getLatestMessage();
            // Text messages go through the emoji parser, which renders face codes into tvContent.
            // Other content types are given a summary string by MessageConfig.
            if (content instanceof TextMessage) {
                //表情解析
                MoonUtils.identifyFaceExpression(context, holder.tvContent, ((TextMessage) content).getContent(), 0);
            } else {
                holder.tvContent.setText(MessageConfig.getMessageContent(content));
            }

            int count = conversation.getUnreadMessageCount();

            if (count > 0) {
                holder.tv_count.setVisibility(View.VISIBLE);
                // Counts above 99 are capped: 150 unread shows "99", while 42 shows "42".
                if (count > 99) {
                    holder.tv_count.setText("99");
                } else {
                    holder.tv_count.setText(count + "");
                }
            } else {
                holder.tv_count.setVisibility(View.GONE);
            }

            // In type 0 lists a message sent within the last seven days shows a blank time, so one
            // sent three days ago shows nothing. Older messages, and every message in other list
            // types, get DateUtil's formatted date.
            if (type == 0 && System.currentTimeMillis() - conversation.getSentTime() <= TIME) {
                holder.tv_time.setText("");
            } else {
                holder.tv_time.setText(DateUtil.showDate(conversation.getSentTime()));
            }

            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.VISIBLE);
        } else {
            holder.tv_count.setVisibility(View.GONE);
            holder.tv_time.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.GONE);
        }

        // The listener is attached only if it was set before this bind. It reports the position
        // captured at bind time.
        if (itemClickListener != null) {
            holder.view_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.itemClickListener(v, position, type);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void itemClickListener(View v, int position, int type);
    }
}
