/*
 * Push receiver that logs arrivals and opens the matching chat when a notification is clicked.
 * Private conversations open ChatSingleActivity and group conversations open ChatGroupActivity,
 * each with the target id in the "id" extra. Any other conversation type falls back to ARouter
 * navigation: the main screen when a user is logged in, the login screen otherwise.
 */
package com.valronex.chat.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.chat.activity.ChatGroupActivity;
import com.valronex.chat.activity.ChatSingleActivity;
import com.valronex.common.utils.UserUtils;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    /**
     * 通知消息到达
     */
    @Override
    public boolean onNotificationMessageArrived(
            Context context, final PushType pushType, PushNotificationMessage message) {
        Log.d(TAG, "onNotificationMessageArrived() called with: context = [" + context + "], pushType = [" + pushType + "], pushNotificationMessage = [" + message + "]");
        // An arrival is only logged here, and false is returned.
        return false;
    }

    /**
     * 通知消息被点击，按会话类型打开对应聊天页面
     */
    @Override
    public boolean onNotificationMessageClicked(
            Context context, PushType pushType, PushNotificationMessage message) {

        Log.d(TAG, "onNotificationMessageClicked() called with: context = [" + context + "], pushType = [" + pushType + "], pushNotificationMessage = [" + message + "]");
        RongPushClient.ConversationType conversationType=message.getConversationType();
        String id=message.getTargetId();
        // Conversation types are compared by reference, which works because they are enum
        // constants.
        if(conversationType==RongPushClient.ConversationType.PRIVATE){
            Intent intent=new Intent(context, ChatSingleActivity.class);
            intent.putExtra("id",id);
            // Starting an Activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, and this receiver only has the Context that was passed in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if(conversationType==RongPushClient.ConversationType.GROUP){
            Intent intent=new Intent(context, ChatGroupActivity.class);
            intent.putExtra("id",id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            // Types other than private and group carry no chat screen to open, so the login state
            // decides the destination.
            if(UserUtils.getIsIsLogined()){
                ARouter.getInstance().build("/app/activity/main").navigation();
            }else{
                ARouter.getInstance().build("/mine1/activity/login").navigation();
            }
        }
        // Every branch reaches this point, including the ARouter fallback, so a click always
        // returns true.
        return true;
    }

    /**
     * 第三方 push 平台请求结果
     */
    @Override
    public void onThirdPartyPushState(
            PushType pushType, String resultCode, long commandResult) {
        super.onThirdPartyPushState(pushType, resultCode, commandResult);
    }
}
