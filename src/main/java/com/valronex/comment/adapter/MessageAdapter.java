/*
 * Shows GodMessage notifications in a RecyclerView, one row per message. Each row has the sender's
 * avatar and name, an HH:mm time, a label chosen by message type, an optional thumbnail from the
 * first resource in the file URL, and the message text. Row taps go out through OnItemOnClickener
 * with the message and its god id. The list is held by reference, so callers change it and then
 * notify the adapter.
 */
package com.valronex.comment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ResourcesHelperUtil;

import com.valronex.comment.R;
import com.valronex.comment.adapter.viewholder.MessageViewHolder;
import com.valronex.common.db.module.GodMessage;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.StringUtil;
import com.lqr.emoji.MoonUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    private Context context;
    private List<GodMessage> list;
    /**
     * Set it through setOnItemOnClickener. While it is null, row taps are ignored.
     */
    public OnItemOnClickener onItemOnClickener;

    public MessageAdapter(Context context, List<GodMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_message, parent, false);
        MessageViewHolder holder = new MessageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        GodMessage godMessage = list.get(position);
        holder.iv_head.loadHeadImage(godMessage.getGodCommentImgUrl());
        holder.tv_name.setText(StringUtil.showName(godMessage.getGodCommentName()));
        holder.tv_time.setText(DateUtil.transForDate(godMessage.getTime(),"HH:mm"));
        int type = godMessage.getType();
        // Both drawables are loaded on every bind, though only one of them is used.
        Drawable loveDrawable = context.getResources().getDrawable(R.mipmap.comment_love);
        Drawable stepDrawable = context.getResources().getDrawable(R.mipmap.comment_step_y);
        // The types come in pairs: 0 and 1 show a like label with the love icon, 2 and 3 show the
        // reply text with no icon, and 4 and 5 show the complaint label with the step icon. Any
        // other type leaves the text and icon from the row's earlier binding.
        if (type == 0) { //点赞
            holder.tv_comment.setText("点赞：");
            holder.tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, loveDrawable, null);
        } else if (type == 1) { //点赞
            holder.tv_comment.setText("点赞：");
            holder.tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, loveDrawable, null);
        } else if (type == 2) { //评论
            // The reply text goes through MoonUtils instead of setText, with the reply prefix
            // added in front.
            MoonUtils.identifyFaceExpression(context, holder.tv_comment, "回复你：" + godMessage.getCommentContent(), 0);
            // This clears any icon that a recycled row may still carry from a like or complaint.
            holder.tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (type == 3) { //评论
            MoonUtils.identifyFaceExpression(context, holder.tv_comment, "回复你：" + godMessage.getCommentContent(), 0);
            holder.tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (type == 4) { //吐槽
            holder.tv_comment.setText("吐槽：");
            holder.tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, stepDrawable, null);
        } else if (type == 5) { //吐槽
            holder.tv_comment.setText("吐槽：");
            holder.tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, stepDrawable, null);
        }

        // This local variable hides the context field. From here on, context means the message
        // text, not the Android context.
        String context = godMessage.getContext();
        String fileUrl = godMessage.getFileUrl();
        // The image is hidden first, so a recycled row without a file does not keep an earlier
        // image.
        holder.iv_file.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(fileUrl)) {
            List<ResourcesBean> resourcesBeans = ResourcesHelperUtil.resolve(fileUrl);
            if (resourcesBeans != null && resourcesBeans.size() > 0) {
                ResourcesBean resourcesBean = resourcesBeans.get(0);
                if (resourcesBean != null) {
                    // The thumbnail is used when it is not null, and the source URL otherwise. An
                    // empty thumbnail string is still used.
                    String url = resourcesBean.getThumbnail() == null ? resourcesBean.getSource() : resourcesBean.getThumbnail();
                    holder.iv_file.loadDefImage(url);
                    holder.iv_file.setVisibility(View.VISIBLE);
                }
            }
        }
        holder.tv_content.setText(StringUtil.showName(context));

        // A new listener is set on each bind so that it captures this row's message.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemOnClickener != null) {
                    onItemOnClickener.itemClick(godMessage,godMessage.getGodId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public void setOnItemOnClickener(OnItemOnClickener onItemOnClickener) {
        this.onItemOnClickener = onItemOnClickener;
    }

    public interface OnItemOnClickener {
        void itemClick(GodMessage message,String godCommentId);
    }

}
