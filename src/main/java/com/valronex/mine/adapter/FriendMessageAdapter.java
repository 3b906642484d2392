/*
 * Lists friend-circle notifications, where each FriendCircle records a like, a comment or a reply
 * on a post. A row is drawn only when its commenting user is found through FriendManager and its
 * file URL is non-null; otherwise the item view is set GONE. A bound row shows the friend's
 * avatar, name and HH:mm time, then an icon or emoji-rendered text chosen by type, and a preview
 * of the post's first resource or its text. Row and avatar taps go to the registered
 * OnItemOnClickener, including taps on hidden rows.
 */
package com.valronex.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ResourcesHelperUtil;

import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.FriendCircle;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.mine.R;
import com.valronex.mine.adapter.viewholder.FriendMessageViewHolder;
import com.lqr.emoji.MoonUtils;

import java.util.List;

public class FriendMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FriendCircle> list; //类型 0点赞 1.评论 2回复
    /**
     * Public, and also settable through setOnItemOnClickener. While it is null, taps do nothing.
     */
    public OnItemOnClickener onItemOnClickener;

    public FriendMessageAdapter(Context context, List<FriendCircle> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list and redraws all rows at once.
     */
    public void upData(List<FriendCircle> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_item_friend_message, parent, false);
        return new FriendMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final FriendCircle bean = list.get(position);
        if (bean != null) {
            //在数据库中查找好友ID是否存在，在，则加载，不在，跳过
            Friend friend = FriendManager.getInstance().queryUser(bean.getCommentUserId());
            // A commenter missing from the local friend table hides the whole row.
            if (friend != null) {
                FriendMessageViewHolder viewHolder = (FriendMessageViewHolder) holder;
                viewHolder.itemView.setVisibility(View.VISIBLE);
                viewHolder.iv_head.loadHeadImage(friend.getPortraitUri());
                viewHolder.tv_name.setText("" + friend.showName());
                // getTime() is formatted to hour and minute only, so the date is not shown.
                viewHolder.tv_time.setText(DateUtil.transForDate((bean.getTime()), "HH:mm"));

                //显示不同的评论内容
                String type = bean.getType();
                // type is compared as a string. "0" clears the text and shows the praise icon. "1"
                // and "2" both render the comment with emoji and remove any icon left from a
                // recycled like row. Other values leave the comment view as it was last bound, and
                // a null type makes equals throw.
                if (type.equals("0")) {
                    //点赞
                    viewHolder.tv_comment.setText("");
                    Drawable draw1 = context.getResources().getDrawable(R.mipmap.mine_dynamic_praise_y);
                    viewHolder.tv_comment.setCompoundDrawablesWithIntrinsicBounds(draw1, null, null, null);

                } else if (type.equals("1")) {
                    //评论
                    MoonUtils.identifyFaceExpression(context, viewHolder.tv_comment, StringUtil.showName(bean.getCommentContent()), 0);
                    viewHolder.tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else if (type.equals("2")) {
                    //回复
                    MoonUtils.identifyFaceExpression(context, viewHolder.tv_comment, StringUtil.showName(bean.getCommentContent()), 0);
                    viewHolder.tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                String resourceString = bean.getFileUrl();
                // A null fileUrl hides the row. If it resolves to at least one resource, the first
                // one's thumbnail is shown, or its source when the thumbnail is null, and the text
                // is cleared. If it resolves to nothing, the post text is shown instead, or a
                // fixed label when StringUtil.isNull reports the text.
                if (resourceString != null) {
                    List<ResourcesBean> lists = ResourcesHelperUtil.resolve(resourceString);
                    if (lists != null && lists.size() > 0) {
                        viewHolder.tv_content.setText("");
                        ResourcesBean resourcesBean = lists.get(0);
                        if (resourcesBean != null) {
                            String viewString = resourcesBean.getThumbnail() == null ? resourcesBean.getSource() : resourcesBean.getThumbnail();
                            viewHolder.iv_file.loadDefImage(viewString);
                            viewHolder.iv_file.setVisibility(View.VISIBLE);
                        }

                    } else {
                        viewHolder.tv_content.setText(StringUtil.isNull(bean.getContent()) ? "语音" : bean.getContent());
                        viewHolder.iv_file.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.itemView.setVisibility(View.GONE);

                }
            } else {
                FriendMessageViewHolder viewHolder = (FriendMessageViewHolder) holder;
                viewHolder.itemView.setVisibility(View.GONE);
            }
            // Listeners are attached for every non-null bean, including rows hidden above.
            FriendMessageViewHolder viewHolder = (FriendMessageViewHolder) holder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (onItemOnClickener != null) {
                        // Passes the post's circle id.
                        onItemOnClickener.itemClick(bean.getCircleId());
                    }

                }
            });

            viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (onItemOnClickener != null) {
                        // Passes the row position and the commenter's user id.
                        onItemOnClickener.headClick(view, position, bean.getCommentUserId());
                    }

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list != null ? list.size() : 0;
    }

    public void setOnItemOnClickener(OnItemOnClickener onItemOnClickener) {
        this.onItemOnClickener = onItemOnClickener;
    }

    public interface OnItemOnClickener {
        void itemClick(String circleId);  //朋友圈点击

        void headClick(View view, int position, String id); //头像点击
    }
}
