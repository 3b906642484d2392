/*
 * Builds the banner text from the local friend or group tables and the message's content. It then
 * adds a plain TextView straight to the WindowManager as an overlay window across the top of the
 * screen. A main-thread Handler removes that same view after SHOW_TIME, 3000 ms. Nothing tracks
 * banners between calls, so each call adds and later removes its own window.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.valronex.chat.bean.manager.MessageConfig;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.Groups;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * A floating banner at the top of the screen (an overlay window) showing who sent a message and what,
 * shown for a few seconds when a message arrives outside its chat.
 */
public class WindowHeadToast {
    private static final long SHOW_TIME = 3000;
    private final Context context;

    public WindowHeadToast(Context context) {
        this.context = context;
    }

    public void showCustomToast(Message message) {
        String title = null;
        // Group messages take their title from the group stored under the target id, and every
        // other type from the sender's friend entry; when the lookup gives null, the raw sender id
        // is shown instead.
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            Groups groups = GroupManager.getInstance().queryUserList(message.getTargetId());
            title = groups == null ? null : groups.getName();
        } else {
            Friend friend = FriendManager.getInstance().queryUser(message.getSenderUserId());
            title = friend == null ? null : friend.showName();
        }
        final TextView view = new TextView(context);
        // Two lines: the title, then the content text MessageConfig builds, e.g. title X and
        // content hi give "X\nhi".
        view.setText((title == null ? message.getSenderUserId() : title) + "\n" + MessageConfig.getMessageContent(message));
        view.setBackgroundColor(0xF0FFFFFF);
        view.setPadding(30, 30, 30, 30);
        // Full width and as tall as the text. From Android O an overlay window must use
        // TYPE_APPLICATION_OVERLAY, while older versions use TYPE_PHONE; both need the
        // draw-over-other-apps permission, without which addView throws. FLAG_NOT_FOCUSABLE leaves
        // key input with the window below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, params);
        // Posted on the main looper, so removal runs on the UI thread whatever thread called in;
        // it removes the exact view and manager captured above.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                windowManager.removeView(view);
            }
        }, SHOW_TIME);
    }
}
