package com.valronex.chat.adpter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronex.chat.R;
import com.valronex.chat.activity.ChatGroupActivity;
import com.valronex.chat.activity.ChatPcActivity;
import com.valronex.chat.activity.ChatSingleActivity;
import com.valronex.chat.activity.ServiceChatActivity;
import com.valronex.chat.activity.StrangerActivity;
import com.valronex.chat.adpter.viewholder.BaseConversationViewHolder;
import com.valronex.chat.adpter.viewholder.ConversationGridViewHolder;
import com.valronex.chat.adpter.viewholder.ConversationListViewHolder;
import com.valronex.chat.bean.manager.MessageConfig;
import com.valronex.chat.bean.message.ServiceMessage;
import com.valronex.chat.bean.push.PushServiseBean;
import com.valronex.chat.widget.ConversationPopupWindowUtil;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.lqr.emoji.MoonUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

/**
 * Binds the recent-conversation list in either a grid or a list layout. Rows are rebuilt on every
 * bind, and list removals are reported through OnConversationener rather than notified here.
 */
public class ConVersationAdapter extends RecyclerView.Adapter<BaseConversationViewHolder> {
    private Context context;
    private int mode;
    private List<Conversation> mData;
    /**
     * The layout ids double as view types, so onCreateViewHolder can inflate the viewType
     * directly.
     */
    private static final int TYPE_LIST = R.layout.chat_item_recent_message;
    private static final int TYPE_GRID = R.layout.chat_item_recent_message_grid;
    public OnConversationener onConversationener;

    public ConVersationAdapter(int mode, Context context, List<Conversation> mData) {
        this.mode = mode;
        this.context = context;
        this.mData = mData;
    }

    /**
     * Rows only pick up the new layout after the caller refreshes the adapter.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public BaseConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id, from getItemViewType.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        if (viewType == TYPE_GRID) {
            return new ConversationGridViewHolder(view);
        }
        return new ConversationListViewHolder(view);
    }

    /**
     * Service messages with this flag show the pushed title. Any other flag shows the
     * group-management placeholder.
     */
    private static final int SERVISE = 15;

    @Override
    public void onBindViewHolder(BaseConversationViewHolder holder, int position) {
        final Conversation conversation = mData.get(position);
        final String targetId = conversation.getTargetId();
        Conversation.ConversationType convType = conversation.getConversationType();
        MessageContent latestMessage = conversation.getLatestMessage();
        final UserInfo userInfo = latestMessage.getUserInfo();
        //使用图像不携带回调
        holder.iv_head.setClickable(false);
        // Only private chats in the list layout get a head click, and never when the sender id is
        // "10085".
        if (convType == Conversation.ConversationType.PRIVATE && holder instanceof ConversationListViewHolder) {
            if (userInfo != null) {
                if (!StringUtil.isEquals(userInfo.getUserId(),"10085")){
                    holder.iv_head.setClickable(true);
                    holder.iv_head.setOnClickListener(v -> {
                        if (onConversationener != null) {
                            onConversationener.headClick(userInfo.getPortraitUri().toString(), conversation.getTargetId());
                        }
                    });
                }
            }
        }
        if (userInfo != null) {
            holder.iv_head.loadHeadImage(userInfo.getPortraitUri());
            holder.tv_name.setText(StringUtil.showName(userInfo.getName()));
        }
        int unreadMessage = conversation.getUnreadMessageCount();

        // Counts above 99 are capped in the badge: 150 unread messages show "99".
        if (unreadMessage > 0) {
            holder.tv_count.setVisibility(View.VISIBLE);
            if (unreadMessage > 99) {
                holder.tv_count.setText("99");
            } else {
                holder.tv_count.setText(unreadMessage + "");
            }
        } else {
            holder.tv_count.setVisibility(View.GONE);
        }
        holder.tv_time.setText(DateUtil.showDate(conversation.getSentTime()));
        // Text and colour are reset first, because a recycled row may still hold red voice text
        // from an earlier binding.
        holder.tv_content.setText("");
        holder.tv_content.setTextColor(context.getResources().getColor(R.color.common_text_color_808080));
        //设置内容
        if (latestMessage instanceof TextMessage) {
            MoonUtils.identifyFaceExpression(context, holder.tv_content, ((TextMessage) latestMessage).getContent(), ImageSpan.ALIGN_BOTTOM);
        } else if (latestMessage instanceof ServiceMessage) {
            ServiceMessage msg = (ServiceMessage) latestMessage;
            if (msg.getFlag() == SERVISE) {
                String data = msg.getData();
                if (data != null) {
                    PushServiseBean pushServiseBean = JsonUtil.fromJson(data, PushServiseBean.class);
                    if (pushServiseBean != null) {
                        String title = pushServiseBean.getTitle();
                        holder.tv_content.setText(TextUtils.isEmpty(title) ? "[系统消息]" : title);
                    }
                }
            } else {
                holder.tv_content.setText("[群管理消息]");
            }
        } else if (latestMessage instanceof VoiceMessage) {
            // Asks for one voice message. Only a received one that has not been listened to turns
            // the preview red. On error the grey colour set above stays.
            RongIMClient.getInstance().getHistoryMessages(conversation.getConversationType(), conversation.getTargetId(), "RC:VcMsg", -1, 1, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    if (messages != null && messages.size() > 0) {
                        Message message = messages.get(0);
                        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                            boolean isListened = message.getReceivedStatus().isListened();
                            holder.tv_content.setTextColor(context.getResources().getColor(isListened ?
                                    R.color.common_text_color_808080 : R.color.common_red));
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
            });
            holder.tv_content.setText("[语音]");
        } else {
            holder.tv_content.setText(MessageConfig.getMessageContent(latestMessage));
        }
        final boolean isTop = conversation.isTop();
        // Both branches set a background so a recycled row never keeps the pinned look.
        if (isTop) {
            holder.root.setBackgroundResource(R.drawable.common_bg_e0e0e5_shape_5);
        } else {
            holder.root.setBackgroundResource(R.drawable.common_bg_ffffff_solid_5);
        }

        //设置已读未读
        int isMarkerUnRead = 1;
        if (convType == Conversation.ConversationType.SYSTEM) {
            isMarkerUnRead = 2;
        } else if (unreadMessage > 0) {
            isMarkerUnRead = 0;
        }
        // Routing uses local data. A stored friend opens the single chat. A non-friend with id
        // "10085" opens ChatPcActivity. Any other non-friend opens StrangerActivity with a toast.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Conversation.ConversationType type = conversation.getConversationType();
                switch (type) {
                    case PRIVATE:
                        Friend user = FriendManager.getInstance().queryUser(targetId);
                        if (user != null) {
                            Intent intent = new Intent(context, ChatSingleActivity.class);
                            intent.putExtra("id", conversation.getTargetId());
                            context.startActivity(intent);
                        } else {
                            if (StringUtil.isEquals("10085",conversation.getTargetId())){
                                Intent intent = new Intent(context, ChatPcActivity.class);
                                intent.putExtra("id", conversation.getTargetId());
                                context.startActivity(intent);
                            }else {
                                Intent intent = new Intent(context, StrangerActivity.class);
                                intent.putExtra("id", conversation.getTargetId());
                                context.startActivity(intent);
                                ToastUtils.showShort("你还不是TA好友,请先添加对方为好友");
                            }
                        }
                        break;
                    case GROUP:
                        // When the group is no longer stored locally, the row is removed from
                        // mData here. The listener is responsible for refreshing the view.
                        Groups group = GroupManager.getInstance().queryUserList(targetId);
                        if (group != null) {
                            Intent intent = new Intent(context, ChatGroupActivity.class);
                            intent.putExtra("id", conversation.getTargetId());
                            context.startActivity(intent);
                        } else {
                            ToastUtils.showShort("你已不是该群成员");
                            mData.remove(conversation);
                            if (onConversationener != null) {
                                onConversationener.notifyDataChanged();
                            }
                        }
                        break;
                    case SYSTEM: {
                        // System conversations open the service screen with no id extra.
                        Intent intent = new Intent(context, ServiceChatActivity.class);
                        context.startActivity(intent);
                    }
                    break;
                }
            }
        });
        // The popup captures isTop and the read state as of this bind. Its actions toggle from
        // those values.
        ConversationPopupWindowUtil conversationWindow = conversationWindow(holder.itemView, position, conversation, isTop, isMarkerUnRead);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                conversationWindow.showChoosePopupWindow();
                return true;
            }
        });
        // The speech control exists only in the list holder and is hidden for system
        // conversations.
        if (holder instanceof ConversationListViewHolder) {
            ConversationListViewHolder holder1 = (ConversationListViewHolder) holder;
            holder1.iv_speech.setVisibility(convType == Conversation.ConversationType.SYSTEM ? View.GONE : View.VISIBLE);
            if (onConversationener != null && convType != Conversation.ConversationType.SYSTEM) {
                onConversationener.speechListener(holder1.view_audio, convType, conversation.getTargetId());
            }
        }
    }

    /**
     * 生成自定义pupWindow
     *
     * @param parentView
     * @param position
     * @param conversation
     */
    private ConversationPopupWindowUtil conversationWindow(View parentView, int position, Conversation conversation,
                                                           boolean isTop, int isMarkerUnRead) {
        Conversation.ConversationType conversationType = conversation.getConversationType();
        // Mark, delete and top each dismiss the popup before doing any work.
        return new ConversationPopupWindowUtil(context, parentView, isTop, isMarkerUnRead) {
            @Override
            public void markerClick() {
                // System conversations fall through both branches, so marking does nothing for
                // them.
                dismiss();
                if (conversationType == Conversation.ConversationType.PRIVATE) {
                    Friend friend = FriendManager.getInstance().queryUser(conversation.getTargetId());
                    if (friend == null) {
                        return;
                    }
                    // Marking unread is local only: a stored flag plus a count of 1 so the badge
                    // shows.
                    if (isMarkerUnRead == 1) {
                        friend.setIsUnRead(true);
                        FriendManager.getInstance().updateUser(friend);
                        conversation.setUnreadMessageCount(1);
                        notifyDataSetChanged();
                    } else {
                        // Marking read clears the unread status up to now. The local flag and
                        // count change only after the client reports success.
                        RongIMClient.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), System.currentTimeMillis(), new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                friend.setIsUnRead(false);
                                FriendManager.getInstance().updateUser(friend);
                                conversation.setUnreadMessageCount(0);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastUtils.showShort(BaseApplication.app, "设置失败" + errorCode);
                            }
                        });
                    }
                } else if (conversationType == Conversation.ConversationType.GROUP) {
                    Groups groups = GroupManager.getInstance().queryUserList(conversation.getTargetId());
                    if (groups == null) {
                        return;
                    }
                    if (isMarkerUnRead == 1) {
                        groups.setIsUnRead(true);
                        GroupManager.getInstance().updateUser(groups);
                        conversation.setUnreadMessageCount(1);
                        notifyDataSetChanged();
                    } else {
                        RongIMClient.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), System.currentTimeMillis(), new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                groups.setIsUnRead(false);
                                GroupManager.getInstance().updateUser(groups);
                                conversation.setUnreadMessageCount(0);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastUtils.showShort(BaseApplication.app, "设置失败" + errorCode);
                            }
                        });
                    }
                }
            }

            @Override
            public void delClick() {
                dismiss();
                // The row leaves mData only after the client confirms the removal. On error the
                // list is left unchanged.
                RongIMClient.getInstance().removeConversation(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean b) {
                        mData.remove(position);
                        if (onConversationener != null) {
                            onConversationener.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtils.showShort("设置失败" + errorCode);
                    }
                });
            }

            @Override
            public void topClick() {
                dismiss();
                // The new top state is the inverse of the state captured at bind time. The local
                // record is updated only when the client returns true.
                RongIMClient.getInstance().setConversationToTop(conversation.getConversationType(), conversation.getTargetId(), !isTop,
                        new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean b) {
                                if (b) {
                                    if (conversationType == Conversation.ConversationType.PRIVATE) {
                                        Friend friend = FriendManager.getInstance().queryUser(conversation.getTargetId());
                                        if (friend != null) {
                                            friend.setTop(!isTop);
                                            FriendManager.getInstance().updateUser(friend);
                                        }
                                    } else if (conversationType == Conversation.ConversationType.GROUP) {
                                        Groups groups = GroupManager.getInstance().queryUserList(conversation.getTargetId());
                                        if (groups != null) {
                                            groups.setTop(!isTop);
                                            GroupManager.getInstance().updateUser(groups);
                                        }
                                    }
                                    conversation.setTop(!isTop);
                                    onConversationener.updateSource();
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastUtils.showShort(BaseApplication.app, "设置失败" + errorCode);
                            }
                        });
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Mode 0 selects the grid. Every other value selects the list.
        if (mode == 0) {
            return TYPE_GRID;
        }
        return TYPE_LIST;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    public void setOnConversationener(OnConversationener onConversationener) {
        this.onConversationener = onConversationener;
    }

    public interface OnConversationener {
        void headClick(String url, String id);

        void speechListener(View view, Conversation.ConversationType type, String id);

        void notifyDataChanged();

        void updateSource();
    }
}
