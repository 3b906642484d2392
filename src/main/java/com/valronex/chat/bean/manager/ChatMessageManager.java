/*
 * Builds Rong IM Message objects for each kind of chat content and sends them through
 * RongIMClient. Each Message builder wraps a content object for a target id and conversation type.
 * Every builder except obtainRecall also stamps the content with the current user's info. Some
 * builders return null when their input is missing or unusable, and sendMessage and
 * sendMediaMessage drop a null message without a call, so a builder's result can be passed
 * straight to them. Push text for every send comes from MessageConfig.getMessageContent. The
 * secret-chat builders check sizes to decide whether to embed a Base64 thumbnail or audio body.
 */
package com.valronex.chat.bean.manager;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import chat.valronex.base.utils.ResourcesHelperUtil;

import com.valronex.chat.bean.message.BusinessCardMessage;
import com.valronex.chat.bean.message.GodCommentMessage;
import com.valronex.chat.bean.message.LinkMessage;
import com.valronex.chat.bean.message.PlaceMessage;
import com.valronex.chat.bean.message.RedPacketMessage;
import com.valronex.chat.bean.message.SecretMessage;
import com.valronex.chat.utils.UserInfoUtil;
import com.valronex.common.utils.FileType;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.NumberUtil;
import com.valronex.common.utils.ResourceUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UriUtils;
import com.valronex.common.utils.UserUtils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;

/**
 * 聊天
 */

public class ChatMessageManager {
    /**
     * Tag used by the Log.d calls in obtain, getQuality and obtainSecretAudio.
     */
    private static String TAG = "MessageManager";
    /**
     * Marked volatile so the double-checked lazy init in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static ChatMessageManager mInstance = null;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ChatMessageManager() {
    }

    /**
     * Double-checked locking. The unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static ChatMessageManager getInstance() {
        if (mInstance == null) {
            synchronized (ChatMessageManager.class) {
                if (mInstance == null) {
                    mInstance = new ChatMessageManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * onsend转message
     *
     * @param text
     * @param userId
     * @param type
     * @return
     */
    public Message obtainText(String text, String userId, Conversation.ConversationType type) {
        // Returns null instead of a message when StringUtil.isNull rejects the text; sendMessage
        // ignores a null message, so the result can be passed on unchecked.
        if (StringUtil.isNull(text)) {
            return null;
        }
        TextMessage content = TextMessage.obtain(text);
        Message message = Message.obtain(userId, type, content);
        // Attaches the sender's info from UserInfoUtil to the content; every builder below except
        // obtainRecall does the same.
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
        return message;
    }

    /**
     * 语音
     *
     * @param uri
     * @param userId
     * @param type
     * @return
     */
    public Message obtainAudio(Uri uri, int duration, String userId, Conversation.ConversationType type) {
        // Gives null when uri is null, or when the file at the uri's path is missing or zero bytes
        // long, so only a non-empty recording becomes a message.
        if (uri == null) {
            return null;
        }
        // The uri's path is read directly as a local file path.
        File file = new File(uri.getPath());
        if (file.exists() && file.length() != 0) {
            VoiceMessage content = VoiceMessage.obtain(uri, duration);
            Message message = Message.obtain(userId, type, content);
            message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
            return message;
        } else {
            return null;
        }

    }

    /**
     * 位置
     *
     * @param lat
     * @param lng
     * @param path
     * @param userId
     * @param type
     * @return
     */
    public Message obtainLocation(double lat, double lng, String path, File file, String userId, Conversation.ConversationType type) {
        // The file goes in as a file uri alongside the separate path string.
        LocationMessage content = LocationMessage.obtain(lat, lng, path, Uri.fromFile(file));
        Message message = Message.obtain(userId, type, content);
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());

        return message;
    }

    /**
     * 附近位置
     */
    public Message obtainPlace(double lat, double lng, String path, File file, String userId, Conversation.ConversationType type) {
        // Unlike obtainLocation, the file's bytes are inlined as a Base64 string via
        // ResourceUtils.fileToBase64, and the last argument is always null.
        PlaceMessage content = PlaceMessage.obtain(lat, lng, ResourceUtils.fileToBase64(file), path, null);
        Message message = Message.obtain(userId, type, content);
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());

        return message;
    }

    /**
     * 红包
     *
     * @param flag
     * @param money
     * @param title
     * @param extra
     * @param userId
     * @param type
     * @return
     */
    public Message obtainRedPacket(int flag, String money, String title, String extra, String userId, Conversation.ConversationType type) {
        // Sender id, head image and name come from UserUtils, not from the parameters, and the
        // send time is stamped as the current epoch milliseconds in string form. The flag later
        // decides the preview label in MessageConfig: 1 or 2 give the red packet label, 3 the
        // transfer label.
        RedPacketMessage content = RedPacketMessage.obtain(flag, money, UserUtils.getUserId(), UserUtils.getUserHeadImage(), UserUtils.getUserName(), title, extra, String.valueOf(System.currentTimeMillis()), null);
        Message message = Message.obtain(userId, type, content);
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
        return message;
    }

    /**
     * 链接
     *
     * @param title
     * @param content
     * @param imageUrl
     * @param userId
     * @param type
     * @return
     */
    public Message obtainLink(String title, String content, String imageUrl, String userId, Conversation.ConversationType type) {
        // The last LinkMessage argument is always null here; the title later becomes part of the
        // push text.
        LinkMessage link = LinkMessage.obtain(title, content, imageUrl, null);
        Message message = Message.obtain(userId, type, link);
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
        return message;
    }

    /**
     * 图片，gif
     *
     * @param thumbUri
     * @param localUri
     * @param full
     * @param targetId
     * @param conversationType
     * @return
     */
    public Message obtainImage(Uri thumbUri, Uri localUri, boolean full, String targetId, Conversation.ConversationType conversationType) {
        // GIF detection runs only for file-scheme uris; a content uri always falls through to
        // ImageMessage. localUri must not be null because getScheme is called on it.
        boolean isGif = false;
        // For example, a file uri whose file ResourcesHelperUtil.isGifFile accepts yields a
        // GIFMessage, while a content uri yields an ImageMessage with thumbUri and full passed
        // through.
        if (StringUtil.isEquals(localUri.getScheme(), ContentResolver.SCHEME_FILE)) {
            File file = UriUtils.FileByUri(localUri);
            if (file != null) {
                isGif = ResourcesHelperUtil.isGifFile(file);
            }
        }
        LogUtils.d("obtainImage  localUri = " + localUri);
        if (isGif) {
            GIFMessage gifMessage = GIFMessage.obtain(localUri);
            Message message = Message.obtain(targetId, conversationType, gifMessage);
            message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
            return message;
        }
        ImageMessage imageMessage = ImageMessage.obtain(thumbUri, localUri, full);
        Message message = Message.obtain(targetId, conversationType, imageMessage);
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
        return message;
    }

    /**
     * 视频
     *
     * @param extra
     * @param uri
     * @param userId
     * @return
     */
    public Message obtainVideo(String extra, Uri uri, int duration, String userId, Conversation.ConversationType type) {
        // The same uri serves as both the sight source and its local path, and extra is set after
        // obtain.
        SightMessage sight = SightMessage.obtain(uri, duration);
        sight.setLocalPath(uri);
        sight.setExtra(extra);
        Message message = Message.obtain(userId, type, sight);
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
        return message;
    }

    /**
     * 撤回
     *
     * @param userId
     * @param type
     * @return
     */
    public Message obtainRecall(String userId, Conversation.ConversationType type, RecallNotificationMessage content) {
        // Wraps the given recall notification without attaching user info, unlike the other
        // builders.
        Message message = Message.obtain(userId, type, content);
        return message;
    }

    /**
     * 名片
     *
     * @param userName
     * @param userNumber
     * @param portraitUri
     * @param companyName
     * @param cellPhone
     * @param emailAddress
     * @param workAddress
     * @param postName
     * @param signature
     * @param remark
     * @param userId
     * @param type
     * @return
     */
    public Message obtainBusinessCard(String userName, String userNumber, String portraitUri, String companyName,
                                      String cellPhone, String emailAddress, String workAddress, String postName, String signature,
                                      String remark, String userId, Conversation.ConversationType type) {
        // All ten card fields go straight into BusinessCardMessage in order, with no checks on any
        // of them.
        BusinessCardMessage sight = BusinessCardMessage.obtain(userName, userNumber, portraitUri,
                companyName, cellPhone, emailAddress, workAddress, postName, signature, remark);
        Message message = Message.obtain(userId, type, sight);
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
        return message;
    }

    /**
     * 文件
     *
     * @param file
     * @param targetId
     * @param conversationType
     * @return
     */
    public Message obtainFile(File file, String targetId, Conversation.ConversationType conversationType) {
        // Only an existing regular file is accepted; a null file, a missing path or a directory
        // gives null.
        if (file != null && file.exists() && file.isFile()) {
            Uri uri = Uri.parse("file://" + file.getPath());
            String name;
            // Falls back to the label 文件 when the file name is empty.
            if (TextUtils.isEmpty(file.getName())) {
                name = "文件";
            } else {
                name = file.getName();
            }
            FileMessage content = FileMessage.obtain(uri);
            // When FileMessage.obtain returns null, the builder also returns null.
            if (content == null) {
                return null;
            }
            content.setName(name);
            content.setSize(file.length());
            // The file type is derived from the path by FileType.geType.
            content.setType(FileType.geType(file.getPath()));
            Message message = Message.obtain(targetId, conversationType, content);
            message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
            return message;
        }
        return null;
    }

    /**
     * Returns null for a null uri, or for a file-scheme uri whose file is missing or is not a
     * regular file. Any other uri gives the string "true", and non-file uris are not checked at
     * all.
     */
    public static String obtain(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.toString().startsWith("file")) {
            Log.d(TAG, "obtain: url = " + uri);
            File file = new File(uri.toString().substring(7));
            if (!file.exists() || !file.isFile()) {
                return null;
            } else {
                return "true";
            }
        } else {
            File file = new File(uri.toString());
            return "true";
        }

    }

    public Message obtainSecretText(String content, String userId, Conversation.ConversationType type) {
        // Each secret builder passes its own code to SecretMessage: 1 for text, 2 image, 3 video,
        // 4 audio, 5 transfer.
        SecretMessage secretMessage = SecretMessage.obtainText(1, content);
        Message message = Message.obtain(userId, type, secretMessage);
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
        return message;
    }

    public Message obtainSecretImage(String url, int width, int height, boolean isGif, String userId, Conversation.ConversationType type) {
        // Byte size reported by FileUtils.getFolderSize for the image path; it decides the
        // thumbnail quality.
        long folderSize = FileUtils.getFolderSize(new File(url));
        //大于50KB缩略图压缩
        int quality = getQuality(folderSize);
        // A quality below 1 sends a null thumbnail. Otherwise the decoded image is re-encoded as
        // Base64 at that quality.
        SecretMessage secretMessage = SecretMessage.obtainImage(2, url,
                quality < 1 ? null : ResourceUtils.bitmapToBase64(BitmapFactory.decodeFile(url), quality), width, height, isGif);
        Message message = Message.obtain(userId, type, secretMessage);
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
        return message;
    }

    public Message obtainSecretVideo(String url, int width, int height, int duration, String userId, Conversation.ConversationType type) {
        // getByteCount is the bitmap's in-memory pixel size, not a file size, so the frame's
        // resolution, not the video file's length, drives the quality.
        Bitmap thumbnail = ResourceUtils.getVideoThumbnail(url);
        int quality = getQuality(thumbnail.getByteCount());
        SecretMessage secretMessage = SecretMessage.obtainVideo(3, url, quality < 1 ? null : ResourceUtils.bitmapToBase64(thumbnail, quality), width, height, duration);
        Message message = Message.obtain(userId, type, secretMessage);
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
        return message;
    }

    /**
     * Turns a byte size into a compression quality. Sizes up to 51200 bytes give 99; for example,
     * 40960 bytes gives 99. Larger sizes take 50 divided by the size in whole KB through
     * NumberUtil.divide, scaled by 100 and truncated to int. Callers drop the thumbnail when the
     * result is below 1.
     */
    private int getQuality(long folderSize2) {
        int quality;
        // Integer division truncates, so 52224 bytes counts as 51 KB.
        long folderSize = folderSize2 / 1024;
        Log.d(TAG, "getQuality: folderSize =" + folderSize);
        // The threshold compares the raw byte count against 50 * 1024, not the KB value.
        if (folderSize2 > 50 * 1024) {
            quality = (int) (NumberUtil.divide(50d, (int) folderSize, 3, 1) * 100f);
        } else {
            quality = 99;
        }
        Log.d(TAG, "getQuality: quality = " + quality);
        return quality;
    }

    public Message obtainSecretAudio(String url, int duration, String userId, Conversation.ConversationType type) {
        // Audio under 102400 bytes is embedded as Base64, so an 81920-byte clip goes inline; at or
        // above that size only the url is sent.
        File audioFile = new File(url);
        long size = audioFile.length();
        long folderSize = size / 1024;
        Log.d(TAG, "getQuality: folderSize =" + folderSize);
        //(100K以内)附带文件内容
        SecretMessage secretMessage = SecretMessage.obtainAudio(4, url, size < 100 * 1024 ? ResourceUtils.fileToBase64(audioFile) : null, duration);
        Message message = Message.obtain(userId, type, secretMessage);
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
        return message;
    }

    public Message obtainSecretRansfer(String bankText, String bank, String amount, String userId, Conversation.ConversationType type) {
        // The bank fields and amount are wrapped as given, and amount stays an unparsed string.
        SecretMessage secretMessage = SecretMessage.obtainRansfer(5, bankText, bank, amount);
        Message message = Message.obtain(userId, type, secretMessage);
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
        return message;
    }

    public Message obtainGod(String godId, String godName, String godHead, String godTitile, String imageUrl, String godTitle, String userId, Conversation.ConversationType type) {
        // godTitile and godTitle are separate parameters, passed in that order.
        GodCommentMessage content = GodCommentMessage.obtain(godId, godName, godHead, godTitile, imageUrl, godTitle);
        Message message = Message.obtain(userId, type, content);
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
        return message;
    }

    /**
     * A null message returns without touching resultCallback. The push content is the label from
     * MessageConfig, and the push data is an empty string.
     */
    public void sendMessage(Message message, IRongCallback.ISendMessageCallback resultCallback) {
        if (message == null) {
            return;
        }
        RongIMClient.getInstance().sendMessage(message,
                MessageConfig.getMessageContent(message), "", resultCallback);
    }

    public void sendMediaMessage(Message message, String path) {
        if (message == null) {
            return;
        }
        // The message's push text comes from MessageConfig, and the push data is empty.
        RongIMClient.getInstance().sendMediaMessage(message,
                MessageConfig.getMessageContent(message), "", new IRongCallback.ISendMediaMessageCallbackWithUploader() {

                    // Reports success to the uploader at once, with path as the uploaded address,
                    // so the SDK records that path as the media location and this code performs no
                    // transfer.
                    @Override
                    public void onAttached(Message message, IRongCallback.MediaMessageUploader uploader) {
                        uploader.success(Uri.parse(path));
                    }

                    // Success, progress, error and cancel results are all ignored, so callers get
                    // no feedback from this send.
                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onProgress(Message message, int i) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }

                    @Override
                    public void onCanceled(Message message) {
                    }
                });
    }

    /**
     * Does the same as Message.obtain plus user info followed by sendMessage, for callers that
     * already hold a content object.
     */
    public void sendMessageContent(String targetId, Conversation.ConversationType conversationType,
                                   MessageContent messageContent, IRongCallback.ISendMessageCallback resultCallback) {
        Message message = Message.obtain(targetId, conversationType, messageContent);
        message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
        RongIMClient.getInstance().sendMessage(message,
                MessageConfig.getMessageContent(message), "", resultCallback);
    }
}
