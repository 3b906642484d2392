/*
 * Media-message uploader for one Message that can attach a local thumbnail Uri to that message's
 * content after construction, but only when the content is a SecretMessage. The content object is
 * changed in place, so the new Uri is what its encode and writeToParcel later carry.
 */
package com.valronex.chat.bean.message;

import android.net.Uri;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class MyMediaMessageUploader extends IRongCallback.MediaMessageUploader {
   /**
    * The same Message handed to the superclass, kept here so its content can be reached.
    */
   private Message message;
    public MyMediaMessageUploader(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        super(message, pushContent, pushData, callback);
        this.message = message;
    }

    /**
     * 设置本地秘密消息缩略图
     */
    public void setSecretThumUri(Uri uri) {
      MessageContent  messageContent=this.message.getContent();
        // Other content types are left untouched.
        if (messageContent instanceof SecretMessage) {
            SecretMessage secretMessage = (SecretMessage) messageContent;
            secretMessage.setThumPath(uri);
        }
    }


}
