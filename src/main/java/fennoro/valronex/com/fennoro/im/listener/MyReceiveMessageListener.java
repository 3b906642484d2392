/*
 * Dispatches every incoming instant message from the Rong IM client by conversation type and keeps
 * the local database and open screens in step with it. Private and group messages always post
 * RxBus refresh events first; only afterwards do they decide whether to alert the user, and only
 * when i is 3 or less. System messages are routed by object name into friend-request records,
 * friend and group table edits, moment and date-activity notices, and admin or owner changes. Each
 * database write is followed by an RxbusBean post with a string key, and the UI reacts to that
 * post. Alerts run on the application handler after 100 ms, and the stored message-window mode, 0,
 * 1 or 2, decides between sound only, a permission dialog and a floating head toast.
 */
package fennoro.valronex.com.fennoro.im.listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import chat.valronex.base.utils.DBManager;

import fennoro.valronex.com.fennoro.R;
import fennoro.valronex.com.fennoro.activity.MainActivity;

import com.valronex.chat.activity.ChatGroupActivity;
import com.valronex.chat.activity.ChatSecretActivity;
import com.valronex.chat.activity.ChatSingleActivity;
import com.valronex.chat.bean.ApplayBean;
import com.valronex.chat.bean.ApplayUserBean;
import com.valronex.chat.bean.GetGroupBusinessBean;
import com.valronex.chat.bean.manager.BeeAndVibrateManager;
import com.valronex.chat.bean.message.AddFriendMessage;
import com.valronex.chat.bean.message.CustomPublicMessage;
import com.valronex.chat.bean.message.CustomUserMessage;
import com.valronex.chat.bean.push.PushAutoAddFriend;
import com.valronex.chat.bean.push.PushGroupData;
import com.valronex.chat.bean.push.PushGroupUser;
import com.valronex.chat.utils.ChatConfig;
import com.valronex.chat.widget.WindowHeadToast;
import com.valronex.comment.bean.push.PushGodData;
import com.valronex.comment.bean.push.PushGodUser;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.bean.UpdateFriendBean;
import com.valronex.common.db.AddFriendManager;
import com.valronex.common.db.FriendCircleManager;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.GodMessageManager;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.AddFriend;
import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.FriendCircle;
import com.valronex.common.db.module.GodMessage;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogRermission;
import com.valronex.mine.bean.push.PushAit;
import com.valronex.mine.bean.push.PushComment;
import com.valronex.mine.bean.push.PushFriendCircleUservo;
import com.valronex.mine.bean.push.PushFriendCirclevo;
import com.valronex.mine.bean.push.PushFriendEvaluatevo;
import com.luck.picture.lib.rxbus2.RxBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * 融云消息监听及处理
 */
public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    /**
     * Constructing the object is enough to start receiving, because the constructor registers this
     * instance through the client's static setter.
     */
    public MyReceiveMessageListener() {
        RongIMClient.setOnReceiveMessageListener(this);
    }

    /**
     * Always returns false, whatever the message produced; i is only used further down to limit
     * local alerts.
     */
    @Override
    public boolean onReceived(Message message, int i) {
        // A null message is dropped before its conversation type is read.
        if (message == null) {
            return false;
        }
        Conversation.ConversationType conversationType = message.getConversationType();
        // Conversation types other than the three listed fall through the switch without any
        // handling.
        switch (conversationType) {
            case PRIVATE:
                receivedPrivate(message, i);
                break;
            case GROUP:
                receivedGroup(message, i);
                break;
            case SYSTEM:
                receivedSystem(message);
                break;
        }
        return false;
    }

    //接收单聊消息
    private void receivedPrivate(Message message, int i) {
        // A private message updates the friend table only when it is a TextMessage that contains
        // the fixed "became friends" phrase. Any other content goes straight to the refresh events
        // below.
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            if (textMessage.getContent().contains("我们已经成为好友")) {
                // The friend's data comes from the text message's extra JSON. The record is
                // accepted only when its id, turned into a string, equals the conversation's
                // target id, so a payload describing another user is ignored.
                PushAutoAddFriend pushAutoAddFriend = JsonUtil.fromJson(textMessage.getExtra(), PushAutoAddFriend.class);
                if (pushAutoAddFriend != null
                        && StringUtil.isEquals(String.valueOf(pushAutoAddFriend.getId()), message.getTargetId())) {
                    Friend friend = new Friend(pushAutoAddFriend.getId(), pushAutoAddFriend.getUserName(),
                            pushAutoAddFriend.getHeaderImgUrl(), pushAutoAddFriend.getFrendName(),
                            pushAutoAddFriend.getPhone(), pushAutoAddFriend.getSex(), pushAutoAddFriend.getAreaCode(),
                            pushAutoAddFriend.getUserTag());
                    // The friend row is inserted from the pushed fields. The event that follows
                    // carries type 1 with that id, the same bean that flag 3 of the public-message
                    // branch sends with type 2 when a friend is deleted.
                    FriendManager.getInstance().insertUser(friend);
                    RxBus.getDefault().post(new RxbusBean("event_update_friend", new UpdateFriendBean(1, pushAutoAddFriend.getId())));
                }
            }
        }
        // Both refresh events go out for every private message, whether or not the friend branch
        // ran, and before the alert checks. Open chat and conversation-list screens are therefore
        // updated even when no alert follows.
        RxBus.getDefault().post(new RxbusBean("event_update_private_chat", message));
        RxBus.getDefault().post(new RxbusBean("event_update_conversation_list", message));
        //限制本地通知
        if (i > 3) {
            // Only the alert is limited here: with i = 5 the refresh events above have already
            // been posted, but no sound or head toast follows; with i = 3 the checks below go on.
            return;
        }
        // Messages sent by the logged-in user never alert. An alert also needs the friend to be
        // stored locally with isNotification() returning false.
        if (!StringUtil.isEquals(message.getSenderUserId(), UserUtils.getUserId())) {
            Friend friend = FriendManager.getInstance().queryUser(message.getTargetId());
            if (friend != null && !friend.isNotification()) {
                Activity activity = AppManager.getInstance().currentActivity();
                if (activity == null) return;
                // currentChat is true only when the foreground screen is a ChatSingleActivity
                // whose ChatConfig.chatBean matches this private target id; setShow then
                // suppresses the alert.
                setShow(activity, activity instanceof ChatSingleActivity && ChatConfig.chatBean != null
                        && ChatConfig.chatBean.isCurrent(Conversation.ConversationType.PRIVATE, message.getTargetId()), message);
            }
        }
    }

    //接收群聊消息
    private void receivedGroup(final Message message, int i) {
        final String targetId = message.getTargetId();
        // The local group row is looked up once. The same value decides below whether an alert can
        // be shown.
        Groups groups = GroupManager.getInstance().queryUserList(targetId);
        if (groups == null) {
            // For a group not yet stored, the group list is fetched, then that group's members,
            // and the conversation list is refreshed again once the members arrive. These calls
            // are nested so the members are requested only after the group list has loaded.
            DBManager.getInstance().fetchGroups(new IRequestListener<List<String>>() {
                @Override
                public void loadSuccess(List<String> list) {
                    DBManager.getInstance().fetchGroupsUser(targetId, new IRequestListener() {
                        @Override
                        public void loadSuccess(Object o) {
                            RxBus.getDefault().post(new RxbusBean("event_update_conversation_list", message));
                        }
                    });
                }
            });
        }
        // These events are posted at once, without waiting for the fetch above, so the list is
        // refreshed twice for an unknown group.
        RxBus.getDefault().post(new RxbusBean("event_update_groups_chat", message));
        RxBus.getDefault().post(new RxbusBean("event_update_conversation_list", message));
        //限制本地通知
        if (i > 3) {
            // Same alert limit as for private chats: above 3 the method stops after the refresh
            // events.
            return;
        }
        if (!StringUtil.isEquals(message.getSenderUserId(), UserUtils.getUserId())) {
            // Because groups was read before the fetch started, the first message from a group
            // missing locally never alerts, even after the fetch stores the group.
            if (groups != null && !groups.getIsNotification()) {
                Activity activity = AppManager.getInstance().currentActivity();
                if (activity == null) {
                    return;
                }
                // Suppresses the alert when a ChatGroupActivity is showing this same group id.
                setShow(activity, activity instanceof ChatGroupActivity && ChatConfig.chatBean != null
                        && ChatConfig.chatBean.isCurrent(Conversation.ConversationType.GROUP, message.getTargetId()), message);
            }
        }
    }

    /**
     * 判断是否显示窗口
     *
     * @param activity
     * @param currentChat 当前是否是对应的聊天界面
     */
    public void setShow(Activity activity, boolean currentChat, Message message) {
        // isConversation is true only while MainActivity is on top and ChatConfig.isConversation
        // is set.
        boolean isConversation = activity instanceof MainActivity && ChatConfig.isConversation;
        // An activity count of zero is treated as the app being in the background.
        if (((BaseApplication) BaseApplication.app).getActivityCount() == 0) {
            //app在后台,只考虑普通模式情况下,是否展示窗口
            if (AppShareUtils.getMessageWindow() != 2) {
                // In the background only message-window mode 2 lets the alert through; modes 0 and
                // 1 stay silent.
                return;
            }
        } else {
            //app在前台,消息列表、对应的聊天界面或私密聊天界面不提示
            if (isConversation || currentChat || activity instanceof ChatSecretActivity) {
                // In the foreground the alert is skipped on the conversation list, in the matching
                // chat, or in ChatSecretActivity, in any mode.
                return;
            }
        }
        // Every path that reaches here has passed the background or foreground check above.
        showBeeAndVibrate(message);
    }

    /**
     * 响铃和震动
     */
    public void showBeeAndVibrate(final Message message) {
        //延迟100ms显示通知
        ((BaseApplication) BaseApplication.app).handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The ring and vibration play before the mode is checked, so every alert that
                    // gets this far makes sound, even in mode 1.
                    BeeAndVibrateManager.play();
                    LogUtils.d("MyReceiveMessageListener  getMessageWindow = " + AppShareUtils.getMessageWindow());
                    // Mode 1 means sound only, so no window is shown.
                    if (AppShareUtils.getMessageWindow() == 1) {
                        return;
                    }
                    // On Android 6.0 and later, without the overlay permission and still in mode
                    // 0, the user is asked once. The mode is moved to 1 before the dialog opens,
                    // so later messages only ring until the user confirms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(BaseApplication.app)
                            && AppShareUtils.getMessageWindow() == 0) {
                        // Example: mode 0 and no permission; the first alert rings, stores 1 and
                        // opens the dialog; the next alert rings and returns at the mode-1 check.
                        AppShareUtils.setMessageWindow(1);
                        new DialogRermission.Builder(AppManager.getInstance().currentActivity())
                                .rermissionBean(new DialogRermission.RermissionBean("悬浮窗", R.mipmap.common_rermission_notify, "为了方便您更好接收消息，请打开悬浮窗通知和允许应用弹出界面权限"))
                                .confirmListener(rermission -> {
                                    // Confirming stores mode 2 and then opens the system overlay
                                    // settings for this package. From then on alerts go to the
                                    // head toast branch, and background alerts are allowed by
                                    // setShow.
                                    AppShareUtils.setMessageWindow(2);
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + BaseApplication.app.getPackageName()));
                                    AppManager.getInstance().currentActivity().startActivity(intent);
                                }).build().show();
                    } else {
                        // Reached in mode 2, or in mode 0 when the overlay permission is already
                        // held or the device is older than Android 6.0. The head toast is built on
                        // the application context, not on the current activity.
                        new WindowHeadToast(BaseApplication.app).showCustomToast(message);
                    }
                } catch (Exception e) {

                }
            }
        }, 100);
    }

    //接收系统消息
    private void receivedSystem(final Message message) {
        // System messages are matched by object name. Each branch casts the content to its own
        // message class, so the content must match the name.
        MessageContent messageContent = message.getContent();
        // For friend requests the request JSON (extra) and the user JSON (uservo) must both be
        // present and both parse; otherwise the message is dropped.
        if (message.getObjectName().equals("app:addFriend")) {
            AddFriendMessage addFriendMessage = (AddFriendMessage) messageContent;
            String applyResultJsonStr = addFriendMessage.getExtra();
            String userInfoJsonStr = addFriendMessage.getUservo();
            int type = addFriendMessage.getFlag();
            if (applyResultJsonStr == null || userInfoJsonStr == null) return;
            ApplayBean applayBean = JsonUtil.fromJson(applyResultJsonStr, ApplayBean.class);
            ApplayUserBean applayUserBean = JsonUtil.fromJson(userInfoJsonStr, ApplayUserBean.class);
            if (applayBean == null || applayUserBean == null) return;

            // Flag 1 is an incoming request and flag 2 is the result of a request. Any other flag
            // is ignored.
            if (type == 1) {
                //收到好友的添加申请
                AddFriend addFriend = AddFriendManager.getInstance().queryUserList(message.getTargetId());
                // The existing request row is found by the message's target id, while a new row
                // stores the applicant id taken from applayBean. Both paths write flag 3 with the
                // applicant's note, name and avatar.
                if (addFriend == null) {
                    AddFriendManager.getInstance().insertUser(new AddFriend(UserUtils.getUserId(), applayBean.getUserId(), 3, applayBean.getMessage(), applayUserBean.getUserName(), applayUserBean.getHeaderImgUrl(), applayBean.getId()));
                } else {
                    addFriend.setFlag(3);
                    addFriend.setMessage(applayBean.getMessage());
                    addFriend.setUserName(applayUserBean.getUserName());
                    addFriend.setHeadUrl(applayUserBean.getHeaderImgUrl());
                    // Only this path stores the request id on an existing row. A new row gets it
                    // through the constructor's last argument.
                    addFriend.setUpdApplyId(applayBean.getId());
                    AddFriendManager.getInstance().updateUser(addFriend);
                }
                // Sets the stored new-request badge flag before notifying the request list with
                // the applicant's id.
                UserUtils.setUserAddFriendNotice(true);
                Log.d("tag", "receivedSystem: 接收到好友申请");
                RxBus.getDefault().post(new RxbusBean("event_update_friend_applay", applayBean.getUserId()));
            } else if (type == 2) {
                //添加好友的处理结果
                int status = addFriendMessage.getStatus();
                // Status 1 (accepted) changes nothing here. Any other status records a refusal as
                // flag 2 with the fail message instead of the request note.
                AddFriend addFriend = AddFriendManager.getInstance().queryUserList(message.getTargetId());
                if (status == 1) {
                    //同意
                } else {
                    //拒绝
                    if (addFriend == null) {
                        AddFriendManager.getInstance().insertUser(new AddFriend(UserUtils.getUserId(), applayBean.getUserId(), 2, applayBean.getFailMessage(), applayUserBean.getUserName(), applayUserBean.getHeaderImgUrl(), applayBean.getId()));
                    } else {
                        addFriend.setFlag(2);
                        addFriend.setMessage(applayBean.getFailMessage());
                        addFriend.setUserName(applayUserBean.getUserName());
                        addFriend.setHeadUrl(applayUserBean.getHeaderImgUrl());
                        AddFriendManager.getInstance().updateUser(addFriend);
                    }
                }
            }
        } else if (message.getObjectName().equals("app:CustomPublicMsgModel")) {
            // Public messages carry a numeric flag. Flags 3, 5, 6 and 7 change local data and flag
            // 4 does nothing.
            CustomPublicMessage customPublicMessage = (CustomPublicMessage) messageContent;
            int flag = customPublicMessage.getFlag();
            switch (flag) {
                case 3:
                    //删除好友
                    Friend friend = FriendManager.getInstance().queryUser(message.getTargetId());
                    // A delete notice for a friend not stored locally does nothing, and no event
                    // is sent.
                    if (friend != null) {
                        FriendManager.getInstance().deleteUser(friend);
                        RxBus.getDefault().post(new RxbusBean("event_update_friend", new UpdateFriendBean(2, friend.getUserId())));
                    }
                    break;
                case 4:
                    //创建群
                    break;
                // Dissolving removes the group row and all of its member rows, keyed by the group
                // id in the message.
                case 5:
                    //群解散
                    GroupManager.getInstance().deleteUser(customPublicMessage.getGroupId());
                    GroupmemberManager.getInstance().deleteUser(customPublicMessage.getGroupId());
                    RxBus.getDefault().post(new RxbusBean("event_update_groups"));
                    break;
                // When the leaving user is the logged-in user, the whole group is removed locally.
                // When it is someone else, only that member's row goes and the member screens are
                // refreshed.
                case 6:
                    //退出群成功
                    if (StringUtil.isEquals(customPublicMessage.getUserId(), UserUtils.getUserId())) {
                        //自己退群，删除本地群数据
                        GroupManager.getInstance().deleteUser(customPublicMessage.getGroupId());
                        GroupmemberManager.getInstance().deleteUser(customPublicMessage.getGroupId());
                        RxBus.getDefault().post(new RxbusBean("event_update_groups"));
                    } else {
                        GroupmemberManager.getInstance().deleteUserId(customPublicMessage.getGroupId(), customPublicMessage.getUserId());
                        //更新群成员页面和群列表
                        RxBus.getDefault().post(new RxbusBean("event_update_groups_user", customPublicMessage.getGroupId()));
                    }
                    break;
                case 7:
                    //踢出群
                    GroupmemberManager.getInstance().deleteUser(customPublicMessage.getGroupId());
                    // Member rows for the group are cleared and then reloaded from the server with
                    // no listener, so no event is posted when the reload ends.
                    DBManager.getInstance().fetchGroupsUser(customPublicMessage.getGroupId(), null);
                    break;
                default:
                    break;
            }
        } else if (message.getObjectName().equals("app:CustomUserMsgModel")) {
            //一些更新类型的推送
            CustomUserMessage customUserMessage = (CustomUserMessage) messageContent;
            // User messages carry two JSON strings: uservo (userJson), used by most flags, and
            // extra (applyJson), used only by flag 16.
            int flag = customUserMessage.getFlag();
            String userJson = customUserMessage.getUservo();
            String applyJson = customUserMessage.getExtra();
            switch (flag) {
                case 9:
                    //群员邀请新成员或新成员扫码进群
                    ApplayUserBean applayUserBean = JsonUtil.fromJson(userJson, ApplayUserBean.class);
                    // A new member is inserted only if the group is stored and the member is not
                    // already there; the user name is passed for two of the constructor's name
                    // fields. The refresh event is posted in both cases.
                    if (applayUserBean != null) {
                        Groups groups = GroupManager.getInstance().queryUserList(customUserMessage.getGroupId());
                        if (groups != null) {
                            GroupMember member = GroupmemberManager.getInstance().queryUserList(customUserMessage.getGroupId(), applayUserBean.getId());
                            if (member == null) {
                                //插入新群员
                                GroupmemberManager.getInstance().insertUser(new GroupMember(applayUserBean.getId(), applayUserBean.getUserName(),
                                        applayUserBean.getUserName(), applayUserBean.getHeaderImgUrl(),
                                        customUserMessage.getGroupId(), applayUserBean.getSex(), applayUserBean.getAreaCode(), applayUserBean.getUserTag(), 0, null));
                            }
                            //更新群员列表页面
                            RxBus.getDefault().post(new RxbusBean("event_update_groups_user", customUserMessage.getGroupId()));
                        }
                    }
                    break;
                case 10:
                    //更新群信息
                    PushGroupData pushGroupData = JsonUtil.fromJson(userJson, PushGroupData.class);
                    if (pushGroupData != null) {
                        Groups groups = GroupManager.getInstance().queryUserList(pushGroupData.getId());
                        if (groups != null) {
                            // Adding an empty string turns a null value into the text "null", so a
                            // pushed group with no name is stored with that literal text.
                            groups.setName(pushGroupData.getGroupName() + "");
                            groups.setGroupContext(pushGroupData.getGroupContext() + "");
                            GroupManager.getInstance().updateUser(groups);
                            RxBus.getDefault().post(new RxbusBean("event_update_groups_data", pushGroupData.getId()));
                        }
                    }
                    break;
                case 11:
                    //更新群成员信息
                    String groupId = customUserMessage.getGroupId();
                    if (groupId != null) {
                        Groups groups = GroupManager.getInstance().queryUserList(groupId);
                        // This return leaves receivedSystem entirely, which ends processing just
                        // as a break would, because nothing follows the switch.
                        if (groups == null) return;
                        PushGroupUser pushGroupUser = JsonUtil.fromJson(userJson, PushGroupUser.class);
                        if (pushGroupUser != null) {
                            GroupMember member = GroupmemberManager.getInstance().queryUserList(groupId, pushGroupUser.getId());
                            if (member != null) {
                                // Only the remark name and avatar are updated, and only for a
                                // member already stored locally.
                                member.setGroupRemarkName(pushGroupUser.getUserName() + "");
                                member.setGroupHeadImage(pushGroupUser.getHeaderImgUrl());
                                GroupmemberManager.getInstance().updateUser(member);
                                RxBus.getDefault().post(new RxbusBean("event_update_groups_user", groupId));
                            }
                        }
                    }
                    break;
                case 12:
                    //评论
                    if (userJson == null) {
                        return;
                    }
                    PushComment comment = JsonUtil.fromJson(userJson, PushComment.class);
                    if (comment == null) {
                        return;
                    }
                    String uservo = comment.getUservo();
                    String circlevo = comment.getCirclevo();
                    PushFriendCircleUservo circleUservo = JsonUtil.fromJson(uservo, PushFriendCircleUservo.class);
                    PushFriendCirclevo pushFriendCirclevo = JsonUtil.fromJson(circlevo, PushFriendCirclevo.class);
                    if (circleUservo == null || pushFriendCirclevo == null) {
                        return;
                    }
                    FriendCircle circle = null;
                    String type = comment.getType();
                    // Comment type "0" stores the circle with no comment text. Type "1" also needs
                    // evaluatevo, whose content becomes the comment text. Any other type leaves
                    // circle null and stores nothing.
                    if (type != null && type.equals("0")) {
                        circle = new FriendCircle(UserUtils.getUserId(), pushFriendCirclevo.getCircleId(),
                                circleUservo.getId(), type, pushFriendCirclevo.getContext(), null,
                                pushFriendCirclevo.getFileUrl(), false, System.currentTimeMillis());
                    } else if (type != null && type.equals("1")) {
                        String evaluatevo = comment.getEvaluatevo();
                        if (evaluatevo == null) {
                            return;
                        }
                        PushFriendEvaluatevo evaluatevo1 = JsonUtil.fromJson(evaluatevo, PushFriendEvaluatevo.class);
                        if (evaluatevo1 == null) {
                            return;
                        }
                        circle = new FriendCircle(UserUtils.getUserId(), pushFriendCirclevo.getCircleId(),
                                circleUservo.getId(), type, pushFriendCirclevo.getContext(), evaluatevo1.getContent(),
                                pushFriendCirclevo.getFileUrl(), false, System.currentTimeMillis());
                    }
                    // Rows are stamped with the current time and false for the boolean field, and
                    // a single event asks the moments screens to reload.
                    if (circle != null) {
                        FriendCircleManager.getInstance().insertUser(circle);
                        RxBus.getDefault().post(new RxbusBean("event_circle_push"));
                    }
                    break;
                case 13:
                    //提到我
                    if (userJson == null) {
                        return;
                    }
                    PushAit pushAit = JsonUtil.fromJson(userJson, PushAit.class);
                    if (pushAit == null) {
                        return;
                    }
                    String uservo1 = pushAit.getUservo();
                    String circle1 = pushAit.getCircle();
                    PushFriendCircleUservo circleUservo1 = JsonUtil.fromJson(uservo1, PushFriendCircleUservo.class);
                    PushFriendCirclevo pushFriendCirclevo1 = JsonUtil.fromJson(circle1, PushFriendCirclevo.class);
                    if (circleUservo1 == null || pushFriendCirclevo1 == null) {
                        return;
                    }
                    // A mention is stored as type "2" with the fixed "mentioned you" text in place
                    // of a comment body.
                    FriendCircle circle2 = new FriendCircle(UserUtils.getUserId(), pushFriendCirclevo1.getCircleId(),
                            circleUservo1.getId(), "2", pushFriendCirclevo1.getContext(), "提到了你",
                            pushFriendCirclevo1.getFileUrl(), false, System.currentTimeMillis());
                    FriendCircleManager.getInstance().insertUser(circle2);
                    RxBus.getDefault().post(new RxbusBean("event_circle_push"));
                    break;
                case 16:
                    //大神约会点赞
                    PushGodData pushGodData = JsonUtil.fromJson(applyJson, PushGodData.class);
                    PushGodUser pushGodUser = JsonUtil.fromJson(userJson, PushGodUser.class);
                    // Date-activity pushes need the data JSON from extra, the user JSON and the
                    // inner data object. Missing parts end processing with no write.
                    if (pushGodData == null || pushGodUser == null || pushGodData.getData() == null) {
                        return;
                    }
                    GodMessage godMessage = null;
                    //0活动，1约会点赞，2约会评论，3评论点赞/点踩
                    int cate = pushGodData.getType();
                    PushGodData.GodData data = pushGodData.getData();
                    PushGodData.GodFabulousData fabulousData = pushGodData.getGodFabulous();
                    PushGodData.GodEvaluateData evaluateData = pushGodData.getGodEvaluate();
                    // For cate 0 and 1 the stored type becomes 4 (cate 0) or 5 (cate 1) only when
                    // fabulousType is 1, and otherwise stays equal to cate. Example: cate 1 with
                    // fabulousType 1 gives type 5, with id from getOperationId() and text from
                    // getContent(); cate 0 with fabulousType 2 gives type 0, with id from getId()
                    // and text from getContext().
                    if (cate == 0 || cate == 1) {
                        if (fabulousData == null) {
                            break;
                        }
                        //活动点赞，对约会点赞
                        int fabulousType = fabulousData.getType();
                        //0取消点赞，1点赞，2点踩
                        godMessage = new GodMessage(UserUtils.getUserId(), cate == 0 ? data.getId() : data.getOperationId(), fabulousType == 1 ? (cate == 0 ? 4 : 5) : cate,
                                cate == 0 ? data.getContext() : data.getContent(), data.getFileUrl(), false, System.currentTimeMillis(), null, null, pushGodUser.getGodCommentImgUrl(),
                                pushGodUser.getGodCommentName(), pushGodUser.getId());
                    } else if (cate == 2) {
                        // A date comment (cate 2) needs the evaluate data. It stores the activity
                        // id and text plus the comment's content and operation id.
                        if (evaluateData == null) {
                            break;
                        }
                        //约会评论
                        godMessage = new GodMessage(UserUtils.getUserId(), data.getId(), cate, data.getContext(), data.getFileUrl(), false, System.currentTimeMillis(), evaluateData.getContent(), evaluateData.getOperationId(), pushGodUser.getGodCommentImgUrl(),
                                pushGodUser.getGodCommentName(), pushGodUser.getId());
                    } else if (cate == 3) {
                        //评论赞/踩
                        if (evaluateData == null) {
                            break;
                        }
                        // A like or dislike on a comment (cate 3) uses the operation id and
                        // content of data rather than its id and context.
                        godMessage = new GodMessage(UserUtils.getUserId(), data.getOperationId(), cate, data.getContent(), data.getFileUrl(), false, System.currentTimeMillis(), evaluateData.getContent(), evaluateData.getOperationId(), pushGodUser.getGodCommentImgUrl(),
                                pushGodUser.getGodCommentName(), pushGodUser.getId());
                    }
                    // An unknown cate, or a missing like or evaluate section, leaves godMessage
                    // null, so nothing is written and no event is sent.
                    if (godMessage != null) {
                        GodMessageManager.getInstance().insertUser(godMessage);
                        RxBus.getDefault().post(new RxbusBean("event_god_push"));
                    }
                    break;
                case 17:
                    //群主修改群公告
                    RxBus.getDefault().post(new RxbusBean("event_chat_group_notice"));
                    break;
                case 18:
                    //设置管理员
                    GetGroupBusinessBean getGroupBusinessBean = JsonUtil.fromJson(userJson, GetGroupBusinessBean.class);
                    if (getGroupBusinessBean != null) {
                        GroupMember member = GroupmemberManager.getInstance().queryUserList(getGroupBusinessBean.getGroupId(), getGroupBusinessBean.getUserId());
                        if (member != null) {
                            // Flags 18 and 19 differ only in the value written: 1 when a manager
                            // is set, 0 when it is removed. Both change only a member already
                            // stored.
                            member.setIsManager(1);
                            GroupmemberManager.getInstance().updateUser(member);
                            RxBus.getDefault().post(new RxbusBean("event_update_groups_manager", getGroupBusinessBean.getGroupId()));
                        }
                    }
                    break;
                case 19:
                    //取消设置管理员
                    GetGroupBusinessBean getGroupBusinessBean2 = JsonUtil.fromJson(userJson, GetGroupBusinessBean.class);
                    if (getGroupBusinessBean2 != null) {
                        GroupMember member = GroupmemberManager.getInstance().queryUserList(getGroupBusinessBean2.getGroupId(), getGroupBusinessBean2.getUserId());
                        if (member != null) {
                            member.setIsManager(0);
                            GroupmemberManager.getInstance().updateUser(member);
                            RxBus.getDefault().post(new RxbusBean("event_update_groups_manager", getGroupBusinessBean2.getGroupId()));
                        }
                    }
                    break;
                case 20:
                    //群主转让
                    GetGroupBusinessBean getGroupBusinessBean3 = JsonUtil.fromJson(userJson, GetGroupBusinessBean.class);
                    if (getGroupBusinessBean3 != null) {
                        Groups groups = GroupManager.getInstance().queryUserList(getGroupBusinessBean3.getGroupId());
                        if (groups != null) {
                            // Ownership moves by overwriting the group's creator id with the
                            // pushed user id, then the same manager event as flags 18 and 19 is
                            // sent.
                            groups.setCreateUserId(getGroupBusinessBean3.getUserId());
                            GroupManager.getInstance().updateUser(groups);
                            RxBus.getDefault().post(new RxbusBean("event_update_groups_manager", getGroupBusinessBean3.getGroupId()));
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (message.getObjectName() != null && message.getObjectName().equals("app:systemModel")) {
            // Only this branch checks the object name for null. A system-model message changes no
            // data and just refreshes the conversation list.
            RxBus.getDefault().post(new RxbusBean("event_update_conversation_list", message));
        }
    }
}
