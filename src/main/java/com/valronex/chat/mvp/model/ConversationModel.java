/*
 * Builds the conversation list by asking the RongIM client for private, group and system
 * conversations, then keeping only those it can label from local data. Each kept conversation's
 * latest message gets a UserInfo with a display name and portrait. These come from the local
 * friend or group database, or from a bundled drawable in two fixed cases. The filtered list is
 * delivered once through the listener, in the order the client returned it.
 */
package com.valronex.chat.mvp.model;

import android.net.Uri;

import com.valronex.chat.R;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UriUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationModel extends SpeechModel {
    public final static String TAG = "ConversationModel";

    /**
     * The listener must be non-null, because the success path calls it without a check. A null or
     * empty result from the client is delivered as an empty list.
     */
    public void getConversationData(final IRequestListener<List<Conversation>> listener) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {//获取所有属性是这个的会话，根据时间排序
            @Override
            public void onSuccess(List<Conversation> conversations) {//查询成功会返回集合数据
                List<Conversation> data = new ArrayList<>();
                if (conversations != null && conversations.size() > 0) {
                    for (int i = 0, count = conversations.size(); i < count; i++) {
                        Conversation rongConversation = conversations.get(i);
                        if (rongConversation == null) continue;
                        // Conversations without a latest message are dropped, since the display
                        // info is attached to that message.
                        if (rongConversation.getLatestMessage() != null) {
                            MessageContent content = rongConversation.getLatestMessage();
                            int unReadCount = rongConversation.getUnreadMessageCount();
                            LogUtils.d(TAG, " getConversationData  getTargetId = " + rongConversation.getTargetId());
                            if (rongConversation.getTargetId() == null)
                                continue;
                            if (rongConversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                // The friend's showName supplies the label. Example: a friend
                                // flagged unread locally with 0 unread messages ends up showing 1;
                                // with 3 unread the count stays 3.
                                Friend friend = FriendManager.getInstance().queryUser(rongConversation.getTargetId());
                                if (friend != null) {
                                    content.setUserInfo(new UserInfo(rongConversation.getTargetId(), friend.showName(), Uri.parse(friend.getPortraitUri())));
                                    // 本地标记为未读时，至少显示一条未读
                                    if (unReadCount <= 0 && friend.getIsUnRead()) rongConversation.setUnreadMessageCount(1);
                                    data.add(rongConversation);
                                } else {
                                    // A private conversation with no friend record is kept only
                                    // for the fixed id "10085", the same id FriendModel.getPc
                                    // assigns, and is labelled "我的电脑" with a bundled icon; every
                                    // other unknown private target is dropped.
                                    if (StringUtil.isEquals("10085", rongConversation.getTargetId())) {
                                        Uri uri = UriUtils.getUriFromDrawableRes(R.mipmap.chat_pc);
                                        // If the drawable cannot be turned into a Uri, the
                                        // conversation is dropped rather than shown without a
                                        // portrait.
                                        if (uri != null) {
                                            content.setUserInfo(new UserInfo(rongConversation.getTargetId(), "我的电脑", uri));
                                            data.add(rongConversation);
                                        }
                                    }
                                }
                            } else if (rongConversation.getConversationType() == Conversation.ConversationType.GROUP) {
                                Groups groups = GroupManager.getInstance().queryUserList(rongConversation.getTargetId());
                                if (groups != null) {
                                    content.setUserInfo(new UserInfo(rongConversation.getTargetId(), groups.getName(), Uri.parse(groups.getPortraitUri())));
                                    // Groups use the same local unread rule as friends; groups
                                    // missing from the local database are left out.
                                    if (unReadCount <= 0 && groups.getIsUnRead()) rongConversation.setUnreadMessageCount(1);
                                    data.add(rongConversation);
                                }
                            } else {
                                // 系统消息
                                if (rongConversation.getObjectName().equals("app:systemModel")) {
                                    // Only conversations whose object name is "app:systemModel"
                                    // get here and receive the official icon; other conversations
                                    // in this branch are skipped.
                                    Uri uri = UriUtils.getUriFromDrawableRes(R.mipmap.common_circle_official_def);
                                    if (uri != null) {
                                        content.setUserInfo(new UserInfo(rongConversation.getTargetId(), "系统消息", uri));
                                        data.add(rongConversation);
                                    }
                                }
                            }
                        }
                    }
                }
                listener.loadSuccess(data);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // Failures are logged with the client's error code.
                LogUtils.d(" ConversationModel onError() called with: errorCode = [" + e + "]");
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM);//设置需要显示的会话类型
    }
}
