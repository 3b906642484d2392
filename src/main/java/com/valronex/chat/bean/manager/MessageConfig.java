/*
 * Turns a message's content into the short text used as push content or preview, and keeps an
 * in-memory table of recalled-message text keyed by id. getMessageContent tests the content's
 * class in a fixed order. It returns a bracketed label, the text itself for plain text, or a label
 * followed by a title or comment. ChatMessageManager passes this string as the push content on
 * every send. The recall table is static and lasts only as long as the process.
 */
package com.valronex.chat.bean.manager;

import android.text.TextUtils;

import com.valronex.chat.bean.message.BusinessCardMessage;
import com.valronex.chat.bean.message.GodCommentMessage;
import com.valronex.chat.bean.message.LinkMessage;
import com.valronex.chat.bean.message.PlaceMessage;
import com.valronex.chat.bean.message.RedPacketMessage;
import com.valronex.chat.bean.message.SecretMessage;
import com.valronex.chat.bean.message.ServiceMessage;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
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

import java.util.HashMap;
import java.util.Map;

public class MessageConfig {


    public static String CHAT_SEND_IMAHGE = "";
    public static final String SERVICE_ID = "10086";
    public static final String RECALL_CONTENT = "该消息已撤回";
    /**
     * A static table shared process-wide; nothing here ever removes entries.
     */
    private static Map<Long, String> recallMap = new HashMap<>();

    /**
     * Returns null both when the id was never stored and when null was stored for it.
     */
    public static String getRecallContent(Long id) {
        if (recallMap.containsKey(id)) {
            return recallMap.get(id);
        }
        return null;
    }

    /**
     * Storing an id that already exists overwrites the earlier text.
     */
    public static void putRecallContent(Long id, String recallContent) {
        recallMap.put(id, recallContent);
    }


    /**
     * 系统消息
     */
    public static final String PUSH_CONTENT_SERVICE = "[系统消息]";
    // 语音
    public static final String PUSH_CONTENT_VOICE = "[语音]";
    // 文件
    public static final String PUSH_CONTENT_FILE = "[文件]";
    // 图片
    public static final String PUSH_CONTENT_IMAGE = "[图片]";
    //视频
    public static final String PUSH_CONTENT_SIGHT = "[视频]";
    // 语音通话
    public static final String PUSH_CONTENT_CALLMEDIATYPE_AUDIO = "[语音通话]";
    // 视频通话
    public static final String PUSH_CONTENT_CALLMEDIATYPE_VIDEO = "[视频通话]";
    // 红包
    public static final String PUSH_CONTENT_RED_PACKET = "[红包]";
    //转账
    public static final String PUSH_CONTENT_Transfer = "[转账]";
    // 链接
    public static final String PUSH_CONTENT_LINK = "[分享链接]";
    //名片
    public static final String PUSH_CONTENT_BUSINESS_CARD = "[个人名片]";
    // 上神评
    public static final String PUSH_CONTENT_GOD = "[上神评]";
    // 密聊
    public static final String PUSH_CONTENT_SECRET = "[密聊]";
    // 位置
    public static final String PUSH_CONTENT_LOCATION = "[位置]";

    public static final String PUSH_DATA = "";


    /**
     * message must not be null, because its content is read directly.
     */
    public static String getMessageContent(Message message) {
        return getMessageContent(message.getContent());
    }

    /**
     * Checks run top to bottom and the first matching type wins. Content matching none of them,
     * including a recall notification, gives the empty string. For example, a TextMessage holding
     * hi gives hi, and an ImageMessage gives [图片].
     */
    public static String getMessageContent(MessageContent content) {
        String lastMessageContent = "";
        if (content instanceof TextMessage) {
            lastMessageContent = ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage || content instanceof GIFMessage) {
            lastMessageContent = MessageConfig.PUSH_CONTENT_IMAGE;
        } else if (content instanceof VoiceMessage) {
            lastMessageContent = MessageConfig.PUSH_CONTENT_VOICE;
        } else if (content instanceof LocationMessage || content instanceof PlaceMessage) {
            lastMessageContent = MessageConfig.PUSH_CONTENT_LOCATION;
        } else if (content instanceof SightMessage) {
            lastMessageContent = MessageConfig.PUSH_CONTENT_SIGHT;
        } else if (content instanceof FileMessage) {
            lastMessageContent = MessageConfig.PUSH_CONTENT_FILE;
        } else if (content instanceof RedPacketMessage) {
            // A flag other than 1, 2 or 3 leaves the result empty.
            int flag = ((RedPacketMessage) content).getFlag();
            // 1、2为红包，3为转账
            if (flag == 1 || flag == 2) {
                lastMessageContent = MessageConfig.PUSH_CONTENT_RED_PACKET;
            } else if (flag == 3) {
                lastMessageContent = MessageConfig.PUSH_CONTENT_Transfer;
            }
        } else if (content instanceof CallSTerminateMessage) {
            // Only VIDEO gets the video-call label; any other media type, including null, shows as
            // an audio call.
            RongCallCommon.CallMediaType type = ((CallSTerminateMessage) content).getMediaType();
            if (type == RongCallCommon.CallMediaType.VIDEO) {
                lastMessageContent = MessageConfig.PUSH_CONTENT_CALLMEDIATYPE_VIDEO;
            } else {
                lastMessageContent = MessageConfig.PUSH_CONTENT_CALLMEDIATYPE_AUDIO;
            }
        }
        /*撤回*/
        else if (content instanceof RecallNotificationMessage) {

        }
        /*系统消息*/
        else if (content instanceof ServiceMessage) {
            lastMessageContent = MessageConfig.PUSH_CONTENT_SERVICE;
        }
        /*链接*/
        else if (content instanceof LinkMessage) {
            // The title is appended with no separator, so a title News gives [分享链接]News; an empty
            // or null title leaves just the label.
            lastMessageContent = MessageConfig.PUSH_CONTENT_LINK;
            String title = ((LinkMessage) content).getTitle();
            if (!TextUtils.isEmpty(title)) {
                lastMessageContent = MessageConfig.PUSH_CONTENT_LINK + title;
            }
        }
        /*名片*/
        else if (content instanceof BusinessCardMessage) {
            lastMessageContent = MessageConfig.PUSH_CONTENT_BUSINESS_CARD;
        }
        /*密聊*/
        else if (content instanceof SecretMessage) {
            lastMessageContent = MessageConfig.PUSH_CONTENT_SECRET;
        }
        /*上神评*/
        else if (content instanceof GodCommentMessage) {
            // Uses the same pattern as links, with the comment's context text: an empty context
            // leaves only [上神评].
            lastMessageContent = MessageConfig.PUSH_CONTENT_GOD;
            String context = ((GodCommentMessage) content).getContext();
            if (!TextUtils.isEmpty(context)) {
                lastMessageContent = MessageConfig.PUSH_CONTENT_GOD + context;
            }
        }
        return lastMessageContent;
    }


}
