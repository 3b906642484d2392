/*
 * Gives actions for messages, tied to one Context: a two-minute recall check, copying a text
 * message to the clipboard, and forwarding through ForwardActivity. It also stores a touch-down
 * point.
 */
package com.valronex.chat.bean.manager;

import android.content.Context;
import android.content.Intent;

import com.valronex.chat.activity.ForwardActivity;
import com.valronex.common.utils.CommonUtils;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 会话列表
 */

public class SessionManager {
    /**
     * Used only to start ForwardActivity.
     */
    private Context context;
    /**
     * Touch-down coordinates, set and read only through the accessors below.
     */
    private int downX;
    private int downY;

    public SessionManager(Context context) {
        this.context = context;
    }

    /**
     * True when the message was sent at most 120000 ms ago, so 90 s gives true and 3 minutes gives
     * false; a sent time in the future also gives true.
     */
    public boolean isRecall(Message message) {
        boolean flag = false;
        Long timeDifference = System.currentTimeMillis() - message.getSentTime();
        if (timeDifference <= 2 * 60 * 1000) {
            flag = true;
        }
        return flag;
    }

    /*复制*/
    public void clipboard(Message message) {
        // Only a TextMessage is accepted; any other content throws ClassCastException.
        TextMessage textMessage = (TextMessage) message.getContent();
        CommonUtils.clipboard(textMessage.getContent());
    }

    /*转发*/
    public void forward(Message message) {
        Intent intent = new Intent(context, ForwardActivity.class);
        // ForwardActivity receives type 1 and the whole message under the key data.
        intent.putExtra("type", 1);
        intent.putExtra("data", message);
        context.startActivity(intent);
    }

    /*下载*/
    public void downLoad(final String url) {

    }

    public int getDownX() {
        return downX;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public int getDownY() {
        return downY;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

}
