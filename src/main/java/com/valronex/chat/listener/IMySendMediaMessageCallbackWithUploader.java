/*
 * Adds to RongIM's send-media-with-uploader callback an onStart hook that receives the Message
 * together with the app's own MyMediaMessageUploader.
 */
package com.valronex.chat.listener;

import com.valronex.chat.bean.message.MyMediaMessageUploader;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Message;

public interface IMySendMediaMessageCallbackWithUploader extends IRongCallback.ISendMediaMessageCallbackWithUploader {
    void onStart(Message message, MyMediaMessageUploader myMediaMessageUploader);
}
