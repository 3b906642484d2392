// Stand-in for the Rong push library's io.rong.push.notification.PushMessageReceiver. No push service
// exists here; a broadcast with action ACTION_ARRIVED or ACTION_CLICKED and the extras
// "conversationType" (PRIVATE, GROUP or SYSTEM) and "targetId" reaches the matching callback.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("conversationType");
        PushNotificationMessage message = new PushNotificationMessage(
                type == null ? null : RongPushClient.ConversationType.valueOf(type), intent.getStringExtra("targetId"));
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, PushType.RONG, message);
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, PushType.RONG, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    /** Third-party push channels report their registration here; there are none. */
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }
}
