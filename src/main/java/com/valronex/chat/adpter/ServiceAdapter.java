/*
 * Renders a RecyclerView of service push messages, each a Message whose content is a
 * ServiceMessage, and picks a layout from the message flag. getItemViewType returns a layout
 * resource id, and onCreateViewHolder inflates that id and maps it to a holder class.
 * onBindViewHolder fills a row in one of two ways: it parses the data field into a
 * PushServiseBean, or the extra field into a list of PushGroupInvite. Group invite rows read the
 * local group and member tables to decide whether the current user may confirm, and they open
 * GroupInviteConfirmActivity for a result. Every row gets a long-press delete popup shown at the
 * last touch point, which deletes the message through RongIMClient and then removes it from the
 * shared list.
 */
package com.valronex.chat.adpter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.widget.BasePositionPopWindow;

import com.google.gson.reflect.TypeToken;
import com.valronex.chat.R;
import com.valronex.chat.activity.GroupInviteConfirmActivity;
import com.valronex.chat.adpter.viewholder.BaseServiceViewHolder;
import com.valronex.chat.adpter.viewholder.ServiceCommonViewHolder;
import com.valronex.chat.adpter.viewholder.ServiceGroupInviteViewHolder;
import com.valronex.chat.adpter.viewholder.ServiceRedPacketViewHolder;
import com.valronex.chat.bean.message.ServiceMessage;
import com.valronex.chat.bean.push.PushGroupInvite;
import com.valronex.chat.bean.push.PushServiseBean;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<BaseServiceViewHolder> {
    /**
     * Layout resource ids double as view types, so a type value can be handed straight to inflate.
     */
    private static final int SERVICE_COMMON = R.layout.chat_item_service_common;
    private static final int SERVICE_REDPACKET = R.layout.chat_item_sevice_redpacket;
    private static final int SERVICE_INVITE = R.layout.chat_item_service_group_invite;
    private Activity context;
    private List<Message> mData;
    /**
     * Raw screen coordinates of the latest touch on any row, shared by all rows; the touch
     * listener writes them and the long-press popup reads them to place itself.
     */
    private int downX = 0;
    private int downY = 0;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference and deleteChatMessage removes entries from it directly; an
     * Activity is required because invite rows call startActivityForResult.
     */
    public ServiceAdapter(Activity context, List<Message> mData) {
        this.context = context;
        this.mData = mData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id from getItemViewType, so it is inflated as is; any type not
        // matched below falls back to the common holder.
        View view = inflater.inflate(viewType, parent, false);
        if (viewType == SERVICE_REDPACKET) {
            return new ServiceRedPacketViewHolder(view);
        } else if (viewType == SERVICE_INVITE) {
            return new ServiceGroupInviteViewHolder(view);
        } else {
            return new ServiceCommonViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(BaseServiceViewHolder holder, int position) {
        Message message = mData.get(position);
        // The cast requires every message in the list to carry ServiceMessage content.
        ServiceMessage serviceMessage = (ServiceMessage) message.getContent();
        String data = serviceMessage.getData();
        serviceMessage.getUservo();
        String extra = serviceMessage.getExtra();
        if (holder instanceof ServiceCommonViewHolder) {

            // Common rows are filled only when data is non-empty; title, time and body all pass
            // through StringUtil.showName.
            if (!TextUtils.isEmpty(data)) {
                ServiceCommonViewHolder view = (ServiceCommonViewHolder) holder;
                PushServiseBean pushServiseBean = JsonUtil.fromJson(data, PushServiseBean.class);
                view.tv_title.setText(StringUtil.showName(pushServiseBean.getTitle()));
                view.tv_time.setText(StringUtil.showName(pushServiseBean.getTime()));
                view.tv_content.setText(StringUtil.showName(pushServiseBean.getMessage()));
            }
        } else if (holder instanceof ServiceGroupInviteViewHolder) {
            ServiceGroupInviteViewHolder view = (ServiceGroupInviteViewHolder) holder;
            // Reset to visible because a recycled holder may have been hidden by the null-invite
            // branch below.
            view.itemView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(extra)) {
                // extra holds a JSON array of invites; only the first one drives the texts, while
                // the whole list goes to the confirm screen and its size is shown when it is above
                // one.
                ArrayList<PushGroupInvite> pushGroupInvite = (ArrayList<PushGroupInvite>) JsonUtil.fromJson(extra, new TypeToken<List<PushGroupInvite>>() {
                }.getType());
                if (pushGroupInvite != null && !pushGroupInvite.isEmpty()) {
                    PushGroupInvite groupInvite = pushGroupInvite.get(0);
                    if (groupInvite != null) {
                        view.tv_time.setText(StringUtil.showName(groupInvite.getCreatedDate()));

                        Groups groups = GroupManager.getInstance().queryUserList(groupInvite.getGroupId());
                        if (groups != null) {
                            // The user may act on the invite only with a member row in this group
                            // plus either an isManager value of 1 or being the group creator;
                            // otherwise the confirm button is hidden.
                            GroupMember groupMember = GroupmemberManager.getInstance().queryUserList(groupInvite.getGroupId(),UserUtils.getUserId());
                            //判断是否管理员
                            if (groupMember!=null&&(groupMember.getIsManager()==1||StringUtil.isEquals(UserUtils.getUserId(), groups.getCreateUserId()))) {
                                // An isInvate value of 0 marks a request to join; any other value
                                // marks an invitation made by a member.
                                if (groupInvite.getIsInvate() == 0) {
                                    view.tv_title.setText(StringUtil.showName("[申请加入群聊]"));
                                    String content = groupInvite.getUserName() + "申请加入群聊" + groups.getName();
                                    view.tv_content.setText(content);
                                } else {
                                    view.tv_title.setText(StringUtil.showName("[邀请进群确认]"));
                                    // Example: userName "A", invateName "B", three invites and
                                    // group "G" give "A邀请B共3位用户加入群聊G"; with a single invite the
                                    // count part is left out.
                                    String content = groupInvite.getUserName() + "邀请" + groupInvite.getInvateName() + (pushGroupInvite.size()>1?"共"+pushGroupInvite.size()+"位用户":"") + "加入群聊" + groups.getName();
                                    view.tv_content.setText(content);
                                }
                                view.tv_confirm.setVisibility(View.VISIBLE);
                            } else {
                                view.tv_content.setText("您已不是该群管理");
                                view.tv_confirm.setVisibility(View.GONE);
                            }
                        } else {
                            // No local group record means the user is no longer in the group, so
                            // the confirm button is hidden.
                            view.tv_content.setText("您已不在该群");
                            view.tv_confirm.setVisibility(View.GONE);

                        }

                        // The listened flag of the received status acts as the confirmed marker:
                        // when set, the button reads as agreed and has no click handler; the other
                        // four flags are only logged.
                        boolean listened = message.getReceivedStatus().isListened();
                        boolean download = message.getReceivedStatus().isDownload();
                        boolean multipleReceive = message.getReceivedStatus().isMultipleReceive();
                        boolean read = message.getReceivedStatus().isRead();
                        boolean retrieved = message.getReceivedStatus().isRetrieved();
                        LogUtils.d(" ServiceGroupInviteViewHolder  listened = " + listened);
                        LogUtils.d(" ServiceGroupInviteViewHolder  download = " + download);
                        LogUtils.d(" ServiceGroupInviteViewHolder  multipleReceive = " + multipleReceive);
                        LogUtils.d(" ServiceGroupInviteViewHolder  read = " + read);
                        LogUtils.d(" ServiceGroupInviteViewHolder  retrieved = " + retrieved);
                        if (listened) {
                            view.tv_confirm.setText("已同意");
                            view.tv_confirm.setOnClickListener(null);
                        } else {
                            view.tv_confirm.setText("去确认");
                            // The listener captures the bound position, the first invite's group
                            // id and the parsed invite list.
                            view.tv_confirm.setOnClickListener(v -> {
                                if (listened) {
                                    return;
                                }
                                Intent intent = new Intent(context, GroupInviteConfirmActivity.class);
                                intent.putExtra("id", groupInvite.getGroupId());//群id
                                intent.putParcelableArrayListExtra("data", pushGroupInvite);
                                intent.putExtra("position", position);
                                // Request code 50 and the position extra let the activity's result
                                // be matched back to this row.
                                context.startActivityForResult(intent,50);
                            });
                        }
                    } else {
                        // A null first invite hides the whole row.
                        view.itemView.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Runs for every holder type and replaces the touch and long-click listeners set by any
        // earlier bind of this view.
        deletemessageWindow(holder.itemView, position, message);

    }

    @Override
    public int getItemViewType(int position) {
        // Flags 21 and 22 select the invite layout; a null message or any other flag gets the
        // common layout.
        Message message = mData.get(position);
        if (message != null) {
            ServiceMessage serviceMessage = (ServiceMessage) message.getContent();
            if (serviceMessage.getFlag() == 21 || serviceMessage.getFlag() == 22) {
                return SERVICE_INVITE;
            }

        }
        return SERVICE_COMMON;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null != mData ? mData.size() : 0;
    }

    /**
     * 删除消息
     */
    private void deletemessageWindow(View view, final int position, final Message message) {
        // Records where the finger went down and returns false, so the event is not consumed and
        // the long click can still fire.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                return false;
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Shows a one-item popup at the stored touch point; choosing it deletes this row's
                // message.
                new BasePositionPopWindow.Builder(context).addView("删除", new BasePositionPopWindow.OnItemClickener() {
                    @Override
                    public void onClick(BasePositionPopWindow popupWindow, View view, String data) {
                        deleteChatMessage(message, position);
                    }
                }).build().showChoosePopupWindow(view, downX, downY);
                return true;
            }
        });
    }

    /**
     * Deletes the message by its id through RongIMClient; only on success is the list changed, and
     * an error leaves the row in place.
     */
    public void deleteChatMessage(Message message, final int position) {
        //删除会话中单条消息
        RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // position is the index captured at bind time; removing it shifts later entries
                // down by one, and notifyDataSetChanged redraws every row.
                mData.remove(position);
                ServiceAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
