/*
 * Binds a group conversation's message list to a RecyclerView, one row per Message.
 * getItemViewType sorts each message by content type and direction and returns a layout resource
 * id, which onCreateViewHolder inflates and maps to a holder class. onBindViewHolder then fills
 * the shared header (time, sender name, avatar, resend badge) and the body for that type, and
 * wires taps plus a long-press menu built in TextWindow. Received voice messages are chained
 * through playPosition, so finishing one starts the next unheard one, and deleteChatMessage keeps
 * that index aligned with the list. Actions the adapter cannot finish itself, such as resend,
 * download, recall and red packets, go out through IChatResendSend and OnSessionListener, which
 * the host sets after construction.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.activity.VideoActivity;
import chat.valronex.base.activity.WebViewActivity;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.bean.VideoBean;
import chat.valronex.base.utils.ResourcesHelperUtil;
import chat.valronex.base.widget.BasePositionPopWindow;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.BaseSessionViewHolder;
import com.valronex.chat.adpter.viewholder.BusinessCardViewHolder;
import com.valronex.chat.adpter.viewholder.FileViewHolder;
import com.valronex.chat.adpter.viewholder.GodViewHolder;
import com.valronex.chat.adpter.viewholder.LinkViewHolder;
import com.valronex.chat.adpter.viewholder.LocationViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveImageViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveRedPacketViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveSightViewHolder;
import com.valronex.chat.adpter.viewholder.RecallViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveCallAudioViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveCallVideoViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveTextViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveVoiceViewHolder;
import com.valronex.chat.adpter.viewholder.SendCallAudioViewHolder;
import com.valronex.chat.adpter.viewholder.SendCallVideoViewHolder;
import com.valronex.chat.adpter.viewholder.SendImageViewHolder;
import com.valronex.chat.adpter.viewholder.SendRedPacketViewHolder;
import com.valronex.chat.adpter.viewholder.SendSightViewHolder;
import com.valronex.chat.adpter.viewholder.SendTextViewHolder;
import com.valronex.chat.adpter.viewholder.SendVoiceViewHolder;
import com.valronex.chat.adpter.viewholder.TipViewHolder;
import com.valronex.chat.adpter.viewholder.UndefineMsgViewHolder;
import com.valronex.chat.bean.manager.MessageConfig;
import com.valronex.chat.bean.manager.SessionManager;
import com.valronex.chat.bean.message.BusinessCardMessage;
import com.valronex.chat.bean.message.GodCommentMessage;
import com.valronex.chat.bean.message.LinkMessage;
import com.valronex.chat.bean.message.PlaceMessage;
import com.valronex.chat.bean.message.RedPacketMessage;
import com.valronex.chat.bean.message.TipsMessage;
import com.valronex.chat.call.CallFloatBoxView;
import com.valronex.chat.call.CallVideoFloatBoxView;
import com.valronex.chat.call.RongCallKit;
import com.valronex.chat.listener.IChatResendSend;
import com.valronex.chat.widget.LinksSpan;
import com.valronex.common.audio.AudioPlayManager;
import com.valronex.common.audio.IAudioPlayListener;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.FileType;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.ResourceUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UriUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.RoundImageView;
import com.lqr.emoji.MoonUtils;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.rosuh.filepicker.utils.OpenFileUtil;

/**
 * Holds the caller's message list by reference: the constructor stores it as given, addItem and
 * deleteChatMessage change that same list in place, and updateView swaps in another one.
 */
public class GroupSessionAdapter extends RecyclerView.Adapter<BaseSessionViewHolder> {
    /**
     * Every view type is a layout resource id, so the value from getItemViewType is passed
     * straight to inflate in onCreateViewHolder. A new type added here has to be a layout and
     * needs a branch in both getItemViewType and onCreateViewHolder, or it falls to the
     * unsupported-message holder.
     */
    private static final int SEND_TEXT = R.layout.chat_item_session_text_send;
    private static final int RECEIVE_TEXT = R.layout.chat_item_session_text_receive;
    private static final int SEND_IMAGE = R.layout.chat_item_session_image_send;
    private static final int RECEIVE_IMAGE = R.layout.chat_item_session_image_receive;
    private static final int UNDEFINE_MSG = R.layout.chat_item_session_no_support_msg_type;
    private static final int TIP_MSG = R.layout.chat_item_session_tip_msg_type;
    private static final int SEND_VOICE = R.layout.chat_item_session_audio_send;
    private static final int RECEIVE_VOICE = R.layout.chat_item_session_audio_receive;
    private static final int SEND_LOCATION = R.layout.chat_item_session_location_send;
    private static final int RECEIVE_LOCATION = R.layout.chat_item_session_location_receive;
    private static final int SEND_VIDEO = R.layout.chat_item_session_video_send;
    private static final int RECEIVE_VIDEO = R.layout.chat_item_session_video_receive;
    private static final int SEND_RED_PACKET = R.layout.chat_item_session_red_packet_send;
    private static final int RECEIVE_RED_PACKET = R.layout.chat_item_session_red_packet_receive;
    private static final int SEND_LINK = R.layout.chat_item_session_link_send;
    private static final int RECEIVE_LINK = R.layout.chat_item_session_link_receive;
    private static final int SEND_BUSINESS = R.layout.chat_item_session_business_card_send;
    private static final int RECEIVE_BUSINESS = R.layout.chat_item_session_business_card_receive;
    private static final int RECALL_MSG = R.layout.chat_item_session_recall_msg_type;
    private static final int SEND_GOD = R.layout.chat_item_session_god_send;
    private static final int RECEIVE_GOD = R.layout.chat_item_session_god_receive;
    private static final int SEND_FILE = R.layout.chat_item_session_file_send;
    private static final int RECEIVE_FILE = R.layout.chat_item_session_file_receive;
    /**
     * Rows in display order; the index used by binding, setTime, playPosition and
     * deleteChatMessage is the position in this list.
     */
    private List<Message> mData;
    private Context mContext;
    /**
     * Member record of the sender of the row being bound. It is overwritten during
     * onBindViewHolder and read only later in that same bind, to prefer the group nickname and
     * portrait.
     */
    private GroupMember groupMember;
    /**
     * Keeps the last touch coordinates for placing the long-press popup, and backs the copy,
     * forward and recall-eligibility checks of that menu.
     */
    private SessionManager session;
    private String mSessionId;
    /**
     * Image viewer that clickImage opens with the group's image history.
     */
    private ImageWatcherHelper iwHelper;
    /**
     * Row index of the received voice message queued to play on its next bind, or -1 for none. A
     * tap or the auto-advance in playReceiveAudio sets it, playReceiveAudio clears it when
     * playback starts, and deleteChatMessage shifts it when rows above are removed.
     */
    private int playPosition = -1;
    private LayoutInflater inflater;
    /**
     * Public and optional: every use below checks it for null, so while it is unset, downloads,
     * cancels, re-edit, recall and red-packet taps do nothing.
     */
    public OnSessionListener onSessionListener;
    /**
     * This user's head image for this group, read once in the constructor. It stays null when no
     * member row exists for this user, and own avatars then fall back to the account head image.
     */
    private String ownGroupHeadImage;
    /**
     * Receives resend requests from the error badge. That handler calls it without a null check,
     * so it has to be set before a badge can be tapped.
     */
    private IChatResendSend iChatResendSend;

    public void setiChatResendSend(IChatResendSend iChatResendSend) {
        this.iChatResendSend = iChatResendSend;
    }

    /**
     * Besides storing its arguments, looks up this user's member row in the session once. A later
     * change of the group head image is not seen by this adapter.
     */
    public GroupSessionAdapter(Context context, final ImageWatcherHelper iwHelper, List<Message> data, String mSessionId) {
        this.mContext = context;
        this.iwHelper = iwHelper;
        this.mData = data;
        this.mSessionId = mSessionId;
        session = new SessionManager(context);
        inflater = LayoutInflater.from(context);
        // mSessionId is the group id and UserUtils.getUserId() is the current account, so this is
        // the viewer's own membership record.
        GroupMember member = GroupmemberManager.getInstance().queryUserList(mSessionId, UserUtils.getUserId());
        if (member != null) ownGroupHeadImage = member.getGroupHeadImage();
    }

    @Override
    public BaseSessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id from getItemViewType, so it is inflated directly; the chain
        // below only chooses which holder class wraps the view.
        View view = inflater.inflate(viewType, parent, false);
        if (viewType == SEND_TEXT) { //文本消息
            return new SendTextViewHolder(view);
        } else if (viewType == RECEIVE_TEXT) { //文本消息
            return new ReceiveTextViewHolder(view);
        } else if (viewType == SEND_IMAGE) { //图片消息
            return new SendImageViewHolder(view);
        } else if (viewType == RECEIVE_IMAGE) { //图片消息
            return new ReCeiveImageViewHolder(view);
        } else if (viewType == SEND_VOICE) { //语音消息
            return new SendVoiceViewHolder(view);
        } else if (viewType == RECEIVE_VOICE) { //语音消息
            return new ReceiveVoiceViewHolder(view);
        } else if (viewType == SEND_LOCATION) { //地理位置
            // Sent and received locations share one holder, because the bind code treats both
            // directions the same way.
            return new LocationViewHolder(view);
        } else if (viewType == RECEIVE_LOCATION) { //地理位置
            return new LocationViewHolder(view);
        } else if (viewType == SEND_VIDEO) { //短视频
            return new SendSightViewHolder(view);
        } else if (viewType == RECEIVE_VIDEO) { //短视频
            return new ReCeiveSightViewHolder(view);
        } else if (viewType == SEND_RED_PACKET) { //红包消息
            return new SendRedPacketViewHolder(view);
        } else if (viewType == RECEIVE_RED_PACKET) { //红包消息
            return new ReCeiveRedPacketViewHolder(view);
        } else if (viewType == TIP_MSG) { //提示消息
            return new TipViewHolder(view);
        } else if (viewType == RECALL_MSG) { //撤回消息
            return new RecallViewHolder(view);
        } else if (viewType == SEND_LINK || viewType == RECEIVE_LINK) { //链接消息
            return new LinkViewHolder(view);
        } else if (viewType == SEND_BUSINESS || viewType == RECEIVE_BUSINESS) { // 个人名片消息
            return new BusinessCardViewHolder(view);
        } else if (viewType == SEND_GOD || viewType == RECEIVE_GOD) { // 神评论消息
            return new GodViewHolder(view);
        } else if (viewType == SEND_FILE || viewType == RECEIVE_FILE) { // 文件消息
            return new FileViewHolder(view);
        }
        // Any layout without a branch, UNDEFINE_MSG included, gets the unsupported-message holder.
        return new UndefineMsgViewHolder(view);
    }

    /**
     * 将base64图片转为文件Uri
     */
    public Uri getBase64(String base64) {
        // Returns null for an empty string, for a decode that yields no file, or for a file that
        // doesn't exist. The only caller passes the result to Glide, where a null model shows the
        // error colour set in its options.
        if (!TextUtils.isEmpty(base64)) {
            File file = ResourceUtils.base64ToFile(base64);
            if (file != null) {
                if (file.exists()) return UriUtils.uriByFile(file);
            }
        }
        return null;
    }

    /**
     * 拦截超级链接
     */
    private void interceptHyperLink(TextView currentTextView) {
        // Reads back the text MoonUtils just put on the view. Only a Spannable can carry URLSpans
        // to replace, so any other text is left as it is.
        CharSequence text = currentTextView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            //获取到所有的url
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            // The builder copies the text with all its spans, the same span objects; each URLSpan
            // is dropped from it and its range gets a LinksSpan instead, so URL taps are handled
            // by LinksSpan, and other spans, such as emoji ImageSpans, stay.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Start and end are read from the original Spannable, which still holds each span
            // after it has been removed from the copy. Reading them from the copy after removeSpan
            // would not give the range.
            for (URLSpan urlSpan : urlSpans) {
                style.removeSpan(urlSpan);//清空原有的url
                //创建自己的url
                LinksSpan myURLSpan = new LinksSpan(mContext, urlSpan.getURL());
                //对新创建的url进行 样式设置
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // Setting the rebuilt text is what makes the LinksSpan ranges take effect on the view;
            // the copy alone changes nothing on screen.
            currentTextView.setText(style);
        }
    }

    @Override
    public void onBindViewHolder(final BaseSessionViewHolder holder, final int position) {
        // The click and long-press listeners below capture this position and message as they were
        // at bind time.
        final Message message = mData.get(position);
        final String userId = message.getSenderUserId();
        // Looks up the sender's group member record on every bind, so group nicknames and
        // portraits win over the UserInfo embedded in the message content.
        if (mSessionId != null && userId != null) {
            groupMember = GroupmemberManager.getInstance().queryUserList(mSessionId, userId);
        }

        //设置消息时间
        setTime(holder.tvTime, message, position);
        final MessageContent content = message.getContent();
        // Only holders whose layout has an error badge get a resend handler. A tap hides the badge
        // at once and hands the position and message to IChatResendSend, which does the actual
        // resend.
        if (holder.llError != null) {
            holder.llError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.llError.setVisibility(View.GONE);
                    iChatResendSend.resendSend(position, message);
                }
            });
        }
        //设置发送者名字
        if (holder.tvName != null) {
            // Names appear only on received messages; rows sent by this user hide the name view.
            holder.tvName.setVisibility(message.getMessageDirection() == Message.MessageDirection.SEND ? View.GONE : View.VISIBLE);
            // Uses the group display name when the member record exists, and otherwise the name
            // carried in the message's UserInfo, both passed through StringUtil.showName.
            if (groupMember != null) {
                holder.tvName.setText(StringUtil.showName(groupMember.showName()));
            } else {
                UserInfo userInfo = content.getUserInfo();
                if (userInfo != null) {
                    holder.tvName.setText(StringUtil.showName(userInfo.getName()));
                }
            }
        }

        //设置个人头像
        if (holder.ivAvatar != null) {
            // Own messages use this group's head image when one was found in the constructor, else
            // the account head image.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                holder.ivAvatar.loadHeadImage(ownGroupHeadImage == null ? UserUtils.getUserHeadImage() : ownGroupHeadImage);
            } else {
                // For received messages the member portrait comes first, then the portrait in the
                // message's UserInfo; a sender with no id is given an empty image address.
                if (userId != null) {
                    if (groupMember != null) {
                        holder.ivAvatar.loadHeadImage(groupMember.showPortraitUri());
                    } else {
                        UserInfo userInfo = content.getUserInfo();
                        if (userInfo != null) {
                            if (userInfo.getPortraitUri() != null) {
                                holder.ivAvatar.loadHeadImage(userInfo.getPortraitUri());
                            }
                        }
                    }
                } else {
                    holder.ivAvatar.loadHeadImage("");
                }
            }
            // The avatar tap opens the quick profile of the sender id captured for this row, for
            // both own and received messages.
            holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppManager.getInstance().startQuickPersonalDetail(userId);
                }
            });
        }
        // The holder class picks the body branch, and each branch casts content to the type
        // getItemViewType matched for that layout. Example: a SendTextViewHolder only comes from a
        // TextMessage sent by this user, so the TextMessage cast holds.
        if (holder instanceof SendTextViewHolder) {
            // MoonUtils sets the text with emoji replaced; it has to run before
            // interceptHyperLink, which reads back the text now on the view.
            MoonUtils.identifyFaceExpression(mContext, ((SendTextViewHolder) holder).tvText, ((TextMessage) content).getContent(), 0);
            Message.SentStatus sentStatus = message.getSentStatus();
            // SENDING and SENT hide the resend badge and FAILED shows it; the same three-way rule
            // recurs in the voice, location, link and file branches.
            if (sentStatus == Message.SentStatus.SENDING) {
                ((SendTextViewHolder) holder).llError.setVisibility(View.GONE);
            } else if (sentStatus == Message.SentStatus.FAILED) {
                ((SendTextViewHolder) holder).llError.setVisibility(View.VISIBLE);
            } else if (sentStatus == Message.SentStatus.SENT) {
                ((SendTextViewHolder) holder).llError.setVisibility(View.GONE);
            }
            interceptHyperLink(((SendTextViewHolder) holder).tvText);
            // Attaches the touch recorder and long-press menu to the bubble text.
            TextWindow(((SendTextViewHolder) holder).tvText, position, message);
        } else if (holder instanceof ReceiveTextViewHolder) {
            MoonUtils.identifyFaceExpression(mContext, ((ReceiveTextViewHolder) holder).tvText, ((TextMessage) content).getContent(), 0);
            interceptHyperLink(((ReceiveTextViewHolder) holder).tvText);
            TextWindow(((ReceiveTextViewHolder) holder).tvText, position, message);
        } else if (holder instanceof SendImageViewHolder) {
            // Sent images prefer the local thumbnail and use the remote URI only when the
            // thumbnail is null; sent GIFs prefer the local file the same way. Example: with both
            // a thumbnail and a remote URI set, the thumbnail is loaded.
            Uri uri = null;
            if (content instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) content;
                if (imageMessage.getThumUri() != null) {
                    uri = imageMessage.getThumUri();
                } else {
                    uri = imageMessage.getRemoteUri();
                }
            } else if (content instanceof GIFMessage) {
                GIFMessage gifMessage = ((GIFMessage) content);
                if (gifMessage.getLocalUri() != null) {
                    uri = gifMessage.getLocalUri();
                } else {
                    uri = gifMessage.getRemoteUri();
                }
            }
            Message.SentStatus sentStatus = message.getSentStatus();
            if (sentStatus == Message.SentStatus.SENDING) {
                // While sending, extra holds the upload percentage as a decimal string. Example:
                // extra "42" shows the progress ring at 42; "100" hides the ring but still sets
                // progress 100; an empty extra leaves progress, ring and badge untouched.
                if (!TextUtils.isEmpty(message.getExtra())) {
                    if (Integer.valueOf(message.getExtra()) == 100) {
                        ((SendImageViewHolder) holder).piv.setProgressVisible(false);
                    } else {
                        ((SendImageViewHolder) holder).piv.setProgressVisible(true);
                    }
                    ((SendImageViewHolder) holder).piv.setProgress(Integer.valueOf(message.getExtra()));
                    ((SendImageViewHolder) holder).llError.setVisibility(View.GONE);
                }
            } else if (sentStatus == Message.SentStatus.FAILED) {
                ((SendImageViewHolder) holder).piv.setProgressVisible(false);
                ((SendImageViewHolder) holder).llError.setVisibility(View.VISIBLE);
            } else if (sentStatus == Message.SentStatus.SENT) {
                ((SendImageViewHolder) holder).piv.setProgressVisible(false);
                ((SendImageViewHolder) holder).llError.setVisibility(View.GONE);
            }
            ((SendImageViewHolder) holder).piv.loadImage(uri);
            ((SendImageViewHolder) holder).piv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full-screen viewer over the group's image and GIF history,
                    // starting at this message.
                    clickImage(v, message);
                }
            });
            TextWindow(((SendImageViewHolder) holder).piv, position, message);
        } else if (holder instanceof ReCeiveImageViewHolder) {
            // Received images use the thumbnail, then the remote URI; received GIFs use only the
            // remote URI. The progress ring and error badge are always hidden on this side.
            Uri uri = null;
            if (content instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) content;
                if (imageMessage.getThumUri() != null) {
                    uri = imageMessage.getThumUri();
                } else {
                    uri = imageMessage.getRemoteUri();
                }
            } else if (content instanceof GIFMessage) {
                uri = ((GIFMessage) content).getRemoteUri();
            }
            ((ReCeiveImageViewHolder) holder).piv.loadImage(uri);
            ((ReCeiveImageViewHolder) holder).piv.setProgressVisible(false);
            ((ReCeiveImageViewHolder) holder).llError.setVisibility(View.GONE);
            ((ReCeiveImageViewHolder) holder).piv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickImage(v, message);
                }
            });
            TextWindow(((ReCeiveImageViewHolder) holder).piv, position, message);
        } else if (holder instanceof SendVoiceViewHolder) {
            // Duration is shown in seconds followed by two apostrophes.
            final VoiceMessage voiceMessage = (VoiceMessage) content;
            Message.SentStatus sentStatus = message.getSentStatus();
            if (sentStatus == Message.SentStatus.SENDING) {
                ((SendVoiceViewHolder) holder).llError.setVisibility(View.GONE);
            } else if (sentStatus == Message.SentStatus.FAILED) {
                ((SendVoiceViewHolder) holder).llError.setVisibility(View.VISIBLE);
            } else if (sentStatus == Message.SentStatus.SENT) {
                ((SendVoiceViewHolder) holder).llError.setVisibility(View.GONE);
            }
            ((SendVoiceViewHolder) holder).tvDuration.setText(voiceMessage.getDuration() + "''");
            ((SendVoiceViewHolder) holder).rlAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A running spinner is taken to mean this row is playing, so the tap stops
                    // playback; otherwise playback starts and the listener callbacks only animate
                    // the spinner. Sent voice messages never join the auto-advance chain.
                    if (((SendVoiceViewHolder) holder).spinner != null && ((SendVoiceViewHolder) holder).spinner.isRunning()) {
                        AudioPlayManager.getInstance(false).stopPlay();
                    } else {
                        AudioPlayManager.getInstance(false).startPlay(mContext, voiceMessage.getUri(), new IAudioPlayListener() {
                            @Override
                            public void onStart(Uri uri) {
                                //开始播放
                                if (((SendVoiceViewHolder) holder).spinner != null) ((SendVoiceViewHolder) holder).spinner.start();
                            }

                            @Override
                            public void onStop(Uri uri) {
                                //停止播放
                                if (((SendVoiceViewHolder) holder).spinner != null) {
                                    ((SendVoiceViewHolder) holder).spinner.stop();
                                    ((SendVoiceViewHolder) holder).spinner.selectDrawable(0);
                                }
                            }

                            @Override
                            public void onComplete(Uri uri) {
                                //播放完成
                                if (((SendVoiceViewHolder) holder).spinner != null) {
                                    ((SendVoiceViewHolder) holder).spinner.stop();
                                    ((SendVoiceViewHolder) holder).spinner.selectDrawable(0);
                                }
                            }
                        });
                    }
                }
            });
            TextWindow(((SendVoiceViewHolder) holder).rlAudio, position, message);

        } else if (holder instanceof ReceiveVoiceViewHolder) {
            final VoiceMessage voiceMessage = (VoiceMessage) content;
            ((ReceiveVoiceViewHolder) holder).tvDuration.setText(voiceMessage.getDuration() + "''");
            // The unheard dot follows the listened flag of the received status; playReceiveAudio
            // sets that flag when the row plays.
            if (message.getReceivedStatus().isListened()) {
                ((ReceiveVoiceViewHolder) holder).view_un_listen.setVisibility(View.GONE);
            } else {
                ((ReceiveVoiceViewHolder) holder).view_un_listen.setVisibility(View.VISIBLE);
            }
            // Binding starts playback only when this row equals playPosition. That is how the
            // auto-advance in playReceiveAudio plays the next row once notifyDataSetChanged
            // rebinds it; for every other row the call returns at once.
            playReceiveAudio(((ReceiveVoiceViewHolder) holder), position);
            ((ReceiveVoiceViewHolder) holder).rlAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping a playing row clears the queue and stops. Otherwise this row becomes
                    // playPosition, so that the call right after passes the position check in
                    // playReceiveAudio and plays it.
                    if (((ReceiveVoiceViewHolder) holder).spinner != null && ((ReceiveVoiceViewHolder) holder).spinner.isRunning()) {
                        playPosition = -1;
                        AudioPlayManager.getInstance(false).stopPlay();
                    } else {
                        playPosition = position;
                        playReceiveAudio(((ReceiveVoiceViewHolder) holder), position);
                    }
                }
            });
            TextWindow(((ReceiveVoiceViewHolder) holder).rlAudio, position, message);
        } else if (holder instanceof LocationViewHolder) {
            Message.SentStatus sentStatus = message.getSentStatus();
            if (sentStatus == Message.SentStatus.SENDING) {
                ((LocationViewHolder) holder).llError.setVisibility(View.GONE);
            } else if (sentStatus == Message.SentStatus.FAILED) {
                ((LocationViewHolder) holder).llError.setVisibility(View.VISIBLE);
            } else if (sentStatus == Message.SentStatus.SENT) {
                ((LocationViewHolder) holder).llError.setVisibility(View.GONE);
            }
            // The long-press menu hangs on the whole location card, not only the title.
            TextWindow(((LocationViewHolder) holder).view_location, position, message);
            if (content instanceof LocationMessage) {
                final LocationMessage locationMessage = (LocationMessage) content;
                ((LocationViewHolder) holder).tv_title.setText(locationMessage.getPoi() + "");
                // The map preview is fetched at 230 by 85 dp converted to pixels, with the same
                // grey colour as placeholder and error image.
                RequestOptions options = new RequestOptions().placeholder(R.color.common_img_def).error(R.color.common_img_def).override(CommonUtils.dp2px(mContext, 230), CommonUtils.dp2px(mContext, 85));
                Glide.with(mContext).load(locationMessage.getImgUri()).apply(options).into(((LocationViewHolder) holder).iv_location);
                ((LocationViewHolder) holder).view_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the navigation screen by route with latitude, longitude and the
                        // POI text; string concatenation turns a null POI into the text "null".
                        ARouter.getInstance().build("/chat/NavigationLocation").withDouble("latitude", locationMessage.getLat()).withDouble("longitude", locationMessage.getLng())
                                .withString("data", locationMessage.getPoi() + "").navigation();
                    }
                });
            } else if (content instanceof PlaceMessage) {
                final PlaceMessage placeMessage = (PlaceMessage) content;
                ((LocationViewHolder) holder).tv_title.setText(placeMessage.getTitle() + "");
                RequestOptions options = new RequestOptions().placeholder(R.color.common_img_def).error(R.color.common_img_def).centerCrop().override(CommonUtils.dp2px(mContext, 230), CommonUtils.dp2px(mContext, 85));
                // A PlaceMessage carries its preview as base64, which getBase64 writes to a file
                // on every bind before Glide loads it; centerCrop fills the fixed frame.
                Glide.with(mContext).load(getBase64(placeMessage.getBase64())).apply(options).into(((LocationViewHolder) holder).iv_location);
                ((LocationViewHolder) holder).view_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/chat/NavigationLocation").withDouble("latitude", placeMessage.getLatitude()).withDouble("longitude", placeMessage.getLongitude())
                                .withString("data", placeMessage.getTitle() + "").navigation();
                    }
                });
            }
        } else if (holder instanceof SendSightViewHolder) {
            final SightMessage sightMessage = (SightMessage) content;
            Message.SentStatus sentStatus = message.getSentStatus();
            if (sentStatus == Message.SentStatus.SENDING) {
                if (!TextUtils.isEmpty(message.getExtra())) {
                    // Same percentage rule as sent images: "100" hides the progress ring, any
                    // other value shows it, and the shadow overlay stays on while sending. The
                    // FAILED and SENT branches turn both ring and shadow off.
                    Integer percent = Integer.valueOf(message.getExtra());
                    if (percent == 100) {
                        ((SendSightViewHolder) holder).bivPic.setProgressVisible(false);
                    } else {
                        ((SendSightViewHolder) holder).bivPic.setProgressVisible(true);
                    }
                    ((SendSightViewHolder) holder).bivPic.setPercent(percent);
                    ((SendSightViewHolder) holder).bivPic.showShadow(true);
                    ((SendSightViewHolder) holder).llError.setVisibility(View.GONE);
                }
            } else if (sentStatus == Message.SentStatus.FAILED) {
                ((SendSightViewHolder) holder).bivPic.setProgressVisible(false);
                ((SendSightViewHolder) holder).bivPic.showShadow(false);
                ((SendSightViewHolder) holder).llError.setVisibility(View.VISIBLE);
            } else if (sentStatus == Message.SentStatus.SENT) {
                ((SendSightViewHolder) holder).bivPic.setProgressVisible(false);
                ((SendSightViewHolder) holder).bivPic.showShadow(false);
                ((SendSightViewHolder) holder).llError.setVisibility(View.GONE);
            }
            ((SendSightViewHolder) holder).bivPic.loadImage(sightMessage.getLocalPath() != null ? sightMessage.getLocalPath() : (sightMessage.getThumbUri() != null ? sightMessage.getThumbUri() : sightMessage.getMediaUrl()));
            ((SendSightViewHolder) holder).bivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the local file when its path maps to an existing file. Otherwise it
                    // uses the remote media URL with the thumbnail; with neither a local file nor
                    // a media URL, a toast reports that the resource does not exist.
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    LogUtils.d("SendSightViewHolder   getLocalPath = " + sightMessage.getLocalPath());
                    if (sightMessage.getLocalPath() != null) {
                        File file = UriUtils.FileByUri(sightMessage.getLocalPath());
                        if (FileUtils.isFile(file)) {
                            intent.putExtra("data", new VideoBean(sightMessage.getLocalPath().toString(), file.getAbsolutePath(), ""));
                            mContext.startActivity(intent);
                            return;
                        }
                    }
                    if (sightMessage.getMediaUrl() == null) {
                        ToastUtils.showLong("该资源不存在");
                        return;
                    }
                    LogUtils.d("SendSightViewHolder   getMediaUrl = " + sightMessage.getMediaUrl());
                    intent.putExtra("data", new VideoBean(UriUtils.PathByUri(sightMessage.getMediaUrl()), sightMessage.getThumbUri() != null ? sightMessage.getThumbUri().toString() : "", "", true));
                    mContext.startActivity(intent);
                }
            });
            TextWindow(((SendSightViewHolder) holder).bivPic, position, message);
        } else if (holder instanceof ReCeiveSightViewHolder) {
            // Received videos preview the thumbnail, falling back to the media URL, and never show
            // progress, shadow or error badge.
            final SightMessage sightMessage = (SightMessage) content;
            Log.d("tag123", "onBindViewHolder:sightMessage.getThumbUri() =  " + sightMessage.getThumbUri());
            Log.d("tag123", "onBindViewHolder:sightMessage.getMediaUrl() =  " + sightMessage.getMediaUrl());
            ((ReCeiveSightViewHolder) holder).bivPic.loadImage(sightMessage.getThumbUri() != null ? sightMessage.getThumbUri() : sightMessage.getMediaUrl());
            if (((ReCeiveSightViewHolder) holder).bivPic != null) {
                ((ReCeiveSightViewHolder) holder).bivPic.setProgressVisible(false);
                ((ReCeiveSightViewHolder) holder).bivPic.showShadow(false);
            }
            ((ReCeiveSightViewHolder) holder).llError.setVisibility(View.GONE);
            ((ReCeiveSightViewHolder) holder).bivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Received videos can only be played from the remote media URL; a null URL
                    // gets the resource-missing toast instead of the player.
                    if (sightMessage.getMediaUrl() == null) {
                        ToastUtils.showLong("该资源不存在");
                        return;
                    }
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.putExtra("data", new VideoBean(UriUtils.PathByUri(sightMessage.getMediaUrl()), sightMessage.getThumbUri() != null ? sightMessage.getThumbUri().toString() : "", "", true));
                    mContext.startActivity(intent);
                }
            });
            TextWindow(((ReCeiveSightViewHolder) holder).bivPic, position, message);
        } else if (holder instanceof SendCallVideoViewHolder) {
            CallSTerminateMessage callSTerminateMessage = (CallSTerminateMessage) content;
            String extra = callSTerminateMessage.getExtra();
            RongCallCommon.CallDisconnectedReason reason = callSTerminateMessage.getReason();
            if (!TextUtils.isEmpty(extra)) {
                ((SendCallVideoViewHolder) holder).tvText.setText("聊天时长 " + extra);
            } else {
                switch (reason) {
                    case CANCEL:
                        ((SendCallVideoViewHolder) holder).tvText.setText("已取消");
                        break;
                    case REMOTE_REJECT:
                    case REJECT:
                        ((SendCallVideoViewHolder) holder).tvText.setText("已拒绝");
                        break;
                    case BUSY_LINE:
                        ((SendCallVideoViewHolder) holder).tvText.setText("对方忙线");
                        break;
                    case REMOTE_NO_RESPONSE:
                        ((SendCallVideoViewHolder) holder).tvText.setText("对方无响应");
                        break;
                    default:
                        ((SendCallVideoViewHolder) holder).tvText.setText("无响应");
                        break;
                }
            }
            ((SendCallVideoViewHolder) holder).tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongCallSession profile = RongCallClient.getInstance().getCallSession();
                    if (profile != null && profile.getActiveTime() > 0L) {
                        if (profile.getTargetId().equals(mSessionId)) {
                            //最小化通话
                            CallVideoFloatBoxView.onClickToResume();
                        }
                    } else {
                        RongCallKit.startSingleCall(mContext, mSessionId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                    }
                }
            });
            TextWindow(((SendCallVideoViewHolder) holder).tvText, position, message);
        } else if (holder instanceof ReceiveCallVideoViewHolder) {
            CallSTerminateMessage callSTerminateMessage = (CallSTerminateMessage) content;
            String extra = callSTerminateMessage.getExtra();
            RongCallCommon.CallDisconnectedReason reason = callSTerminateMessage.getReason();
            if (!TextUtils.isEmpty(extra)) {
                ((ReceiveCallVideoViewHolder) holder).tvText.setText("聊天时长 " + extra);
            } else {
                switch (reason) {
                    case CANCEL:
                        ((ReceiveCallVideoViewHolder) holder).tvText.setText("已取消");
                        break;
                    case REMOTE_REJECT:
                    case REJECT:
                        ((ReceiveCallVideoViewHolder) holder).tvText.setText("已拒绝");
                        break;
                    case BUSY_LINE:
                        ((ReceiveCallVideoViewHolder) holder).tvText.setText("对方忙线");
                        break;
                    case REMOTE_NO_RESPONSE:
                        ((ReceiveCallVideoViewHolder) holder).tvText.setText("对方无响应");
                        break;
                    default:
                        ((ReceiveCallVideoViewHolder) holder).tvText.setText("无响应");
                        break;
                }
            }
            ((ReceiveCallVideoViewHolder) holder).tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongCallSession profile = RongCallClient.getInstance().getCallSession();
                    if (profile != null && profile.getActiveTime() > 0L) {
                        if (profile.getTargetId().equals(mSessionId)) {
                            //最小化通话
                            CallVideoFloatBoxView.onClickToResume();
                        }
                    } else {
                        RongCallKit.startSingleCall(mContext, mSessionId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                    }
                }
            });
            TextWindow(((ReceiveCallVideoViewHolder) holder).tvText, position, message);
        } else if (holder instanceof SendCallAudioViewHolder) {
            CallSTerminateMessage callSTerminateMessage = (CallSTerminateMessage) content;
            String extra = callSTerminateMessage.getExtra();
            RongCallCommon.CallDisconnectedReason reason = callSTerminateMessage.getReason();
            if (!TextUtils.isEmpty(extra)) {
                ((SendCallAudioViewHolder) holder).tvText.setText("聊天时长 " + extra);
            } else {
                switch (reason) {
                    case CANCEL:
                        ((SendCallAudioViewHolder) holder).tvText.setText("已取消");
                        break;
                    case REMOTE_REJECT:
                    case REJECT:
                        ((SendCallAudioViewHolder) holder).tvText.setText("已拒绝");
                        break;
                    case BUSY_LINE:
                        ((SendCallAudioViewHolder) holder).tvText.setText("对方忙线");
                        break;
                    case REMOTE_NO_RESPONSE:
                        ((SendCallAudioViewHolder) holder).tvText.setText("对方无响应");
                        break;
                    default:
                        ((SendCallAudioViewHolder) holder).tvText.setText("无响应");
                        break;
                }
            }
            ((SendCallAudioViewHolder) holder).tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongCallSession profile = RongCallClient.getInstance().getCallSession();
                    if (profile != null && profile.getActiveTime() > 0L) {
                        if (profile.getTargetId().equals(mSessionId)) {
                            //最小化通话
                            CallFloatBoxView.onClickToResume();
                        }
                    } else {
                        RongCallKit.startSingleCall(mContext, mSessionId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                    }
                }
            });
            TextWindow(((SendCallAudioViewHolder) holder).tvText, position, message);
        } else if (holder instanceof ReceiveCallAudioViewHolder) {
            CallSTerminateMessage callSTerminateMessage = (CallSTerminateMessage) content;
            String extra = callSTerminateMessage.getExtra();
            RongCallCommon.CallDisconnectedReason reason = callSTerminateMessage.getReason();
            if (!TextUtils.isEmpty(extra)) {
                ((ReceiveCallAudioViewHolder) holder).tvText.setText("聊天时长 " + extra);
            } else {
                switch (reason) {
                    case CANCEL:
                        ((ReceiveCallAudioViewHolder) holder).tvText.setText("已取消");
                        break;
                    case REMOTE_REJECT:
                    case REJECT:
                        ((ReceiveCallAudioViewHolder) holder).tvText.setText("已拒绝");
                        break;
                    case BUSY_LINE:
                        ((ReceiveCallAudioViewHolder) holder).tvText.setText("对方忙线");
                        break;
                    case REMOTE_NO_RESPONSE:
                        ((ReceiveCallAudioViewHolder) holder).tvText.setText("对方无响应");
                        break;
                    default:
                        ((ReceiveCallAudioViewHolder) holder).tvText.setText("无响应");
                        break;
                }
            }
            ((ReceiveCallAudioViewHolder) holder).tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongCallSession profile = RongCallClient.getInstance().getCallSession();
                    if (profile != null && profile.getActiveTime() > 0L) {
                        if (profile.getTargetId().equals(mSessionId)) {
                            //最小化通话
                            CallFloatBoxView.onClickToResume();
                        }
                    } else {
                        RongCallKit.startSingleCall(mContext, mSessionId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                    }
                }
            });
            TextWindow(((ReceiveCallAudioViewHolder) holder).tvText, position, message);

        } else if (holder instanceof TipViewHolder) {
            // String concatenation shows "null" for a null tip text rather than failing.
            TipsMessage tipsMessage = (TipsMessage) content;
            ((TipViewHolder) holder).tv_tip.setText(tipsMessage.getText() + "");
            TextWindow(((TipViewHolder) holder).tv_tip, position, message);
        } else if (holder instanceof RecallViewHolder) {
            // Only the sender can get the re-edit link, and only while MessageConfig still has the
            // recalled text for that recall time and fewer than 300000 ms (5 minutes) have passed.
            // Example: recalled at time t and bound at t + 200000 gives the link; bound at t +
            // 400000 gives the plain notice.
            boolean isMe = message.getMessageDirection() == Message.MessageDirection.SEND;
            if (isMe) {
                final RecallNotificationMessage recallMessage = (RecallNotificationMessage) message.getContent();
                if (MessageConfig.getRecallContent(recallMessage.getRecallTime()) == null || System.currentTimeMillis() - recallMessage.getRecallTime() > 300000) {
                    ((RecallViewHolder) holder).tv_tip.setText("你撤回了一条消息");
                } else {
                    // The notice is 13 characters, a space at index 8, so span 9 to 13 covers the
                    // last four, the re-edit words. LinkMovementMethod is set afterwards so that
                    // this span receives taps.
                    final Spannable span = Spannable.Factory.getInstance().newSpannable("你撤回了一条消息 重新编辑");
                    span.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (onSessionListener != null) {
                                // Passes the cached recalled text, looked up again at tap time,
                                // for the host to put back into the input.
                                onSessionListener.againEdit(((RecallViewHolder) holder).tv_tip, MessageConfig.getRecallContent(recallMessage.getRecallTime()));
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Paints the re-edit words in the app's main blue and drops the
                            // default link underline.
                            ds.setColor(mContext.getResources().getColor(R.color.common_main_blue));
                            ds.setUnderlineText(false);
                        }
                    }, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((RecallViewHolder) holder).tv_tip.setText(span);
                    ((RecallViewHolder) holder).tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                ((RecallViewHolder) holder).tv_tip.setText("该消息已撤回");
            }
        } else if (holder instanceof SendRedPacketViewHolder) {
            final RedPacketMessage redPacketMessage = (RedPacketMessage) content;
            // The listened flag of the received status picks the look: set gives the receive
            // background with the view-details label, unset gives the send background with the
            // view-packet label.
            boolean listened = message.getReceivedStatus().isListened();
            if (listened) {
                ((SendRedPacketViewHolder) holder).red_packge.setBackgroundResource(R.mipmap.chat_red_packet_receive_bg);
                ((SendRedPacketViewHolder) holder).tv_details.setText("查看详情 >");
            } else {
                ((SendRedPacketViewHolder) holder).red_packge.setBackgroundResource(R.mipmap.chat_red_packet_send_bg);
                ((SendRedPacketViewHolder) holder).tv_details.setText("查看红包");
            }
            ((SendRedPacketViewHolder) holder).tv_blessing.setText(StringUtil.showName(redPacketMessage.getBlessing()));
            ((SendRedPacketViewHolder) holder).red_packge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSessionListener != null) {
                        // The host receives the message and packet id and decides what opening a
                        // sent packet does.
                        onSessionListener.OnSendRedPacketClickListener(message, redPacketMessage.getPacketId());
                    }
                }
            });
            TextWindow(((SendRedPacketViewHolder) holder).red_packge, position, message);
        } else if (holder instanceof ReCeiveRedPacketViewHolder) {
            final RedPacketMessage redPacketMessage = (RedPacketMessage) content;
            boolean listened = message.getReceivedStatus().isListened();
            if (listened) {
                ((ReCeiveRedPacketViewHolder) holder).red_packge.setBackgroundResource(R.mipmap.chat_red_packet_receive_bg);
                ((ReCeiveRedPacketViewHolder) holder).tv_details.setText("查看详情 >");
            } else {
                ((ReCeiveRedPacketViewHolder) holder).red_packge.setBackgroundResource(R.mipmap.chat_red_packet_send_bg);
                ((ReCeiveRedPacketViewHolder) holder).tv_details.setText("查看红包");
            }
            ((ReCeiveRedPacketViewHolder) holder).tv_blessing.setText(StringUtil.showName(redPacketMessage.getBlessing()));
            ((ReCeiveRedPacketViewHolder) holder).red_packge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSessionListener != null) {
                        // Same as the sent card but routed to the receive callback.
                        onSessionListener.OnReceiveRedPacketClickListener(message, redPacketMessage.getPacketId());
                    }
                }
            });
            TextWindow(((ReCeiveRedPacketViewHolder) holder).red_packge, position, message);
        } else if (holder instanceof LinkViewHolder) {
            final LinkMessage linkMessage = (LinkMessage) content;
            Message.SentStatus sentStatus = message.getSentStatus();
            if (sentStatus == Message.SentStatus.SENDING) {
                ((LinkViewHolder) holder).llError.setVisibility(View.GONE);
            } else if (sentStatus == Message.SentStatus.FAILED) {
                ((LinkViewHolder) holder).llError.setVisibility(View.VISIBLE);
            } else if (sentStatus == Message.SentStatus.SENT) {
                ((LinkViewHolder) holder).llError.setVisibility(View.GONE);
            }
            ((LinkViewHolder) holder).tv_title.setText(StringUtil.showName(linkMessage.getTitle()));
            ((LinkViewHolder) holder).tv_content.setText(StringUtil.isNull(linkMessage.getExtra()) ? StringUtil.showName(linkMessage.getLinkUrl()) : linkMessage.getExtra());
            // The share icon serves as both placeholder and error image for the link thumbnail.
            RequestOptions options = new RequestOptions().error(R.mipmap.chat_share).placeholder(R.mipmap.chat_share);
            Glide.with(mContext).load(linkMessage.getImgUrl()).apply(options).into(((LinkViewHolder) holder).iv_image);
            ((LinkViewHolder) holder).view_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the link URL in the in-app web view screen.
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", linkMessage.getLinkUrl());
                    mContext.startActivity(intent);
                }
            });
            TextWindow(((LinkViewHolder) holder).view_main, position, message);
        } else if (holder instanceof BusinessCardViewHolder) {
            final BusinessCardMessage businessCardMessage = (BusinessCardMessage) content;
            ((BusinessCardViewHolder) holder).iv_friend_head.loadHeadImage(businessCardMessage.getFriendHeaderImgUrl());
            ((BusinessCardViewHolder) holder).tv_friend_name.setText(StringUtil.showName(businessCardMessage.getFriendUserName()));
            ((BusinessCardViewHolder) holder).tv_friend_id.setText(StringUtil.showName(businessCardMessage.getFriendId()));
            ((BusinessCardViewHolder) holder).view_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card tap opens the full personal detail of the shared friend, unlike the
                    // avatar tap, which opens the quick profile of the sender.
                    AppManager.getInstance().startPersonalDetailed(businessCardMessage.getFriendId());
                }
            });
            TextWindow(((BusinessCardViewHolder) holder).view_main, position, message);
        } else if (holder instanceof GodViewHolder) {
            final GodCommentMessage data = (GodCommentMessage) content;
            String text = data.getContext();
            // Empty comment text falls back to "from #" plus the comment's name.
            if (!TextUtils.isEmpty(text)) {
                ((GodViewHolder) holder).tv_content.setText(text);
            } else {
                ((GodViewHolder) holder).tv_content.setText("来自 #" + data.getGodCommentName());
            }
            // Shows only the first resolved resource, its thumbnail when present, else its source;
            // the image view is hidden when fileUrl is empty or resolves to nothing.
            if (!TextUtils.isEmpty(data.getFileUrl())) {
                List<ResourcesBean> resourcesBeans = ResourcesHelperUtil.resolve(data.getFileUrl());
                if (resourcesBeans != null && resourcesBeans.size() > 0) {
                    ((GodViewHolder) holder).iv_content.setVisibility(View.VISIBLE);
                    ResourcesBean r = resourcesBeans.get(0);
                    String url = r.getThumbnail() == null ? r.getSource() : r.getThumbnail();
                    ((GodViewHolder) holder).iv_content.loadDefImage(url);
                } else {
                    ((GodViewHolder) holder).iv_content.setVisibility(View.GONE);
                }
            } else {
                ((GodViewHolder) holder).iv_content.setVisibility(View.GONE);
            }
            ((GodViewHolder) holder).view_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the comment details screen with the comment id and the message extra.
                    ARouter.getInstance().build("/comment/activity/details")
                            .withString("id", data.getGodsCommentId())
                            .withString("data", data.getExtra())
                            .navigation();
                }
            });
            TextWindow(((GodViewHolder) holder).view_main, position, message);
        } else if (holder instanceof FileViewHolder) {
            final FileMessage fileMessage = (FileMessage) content;
            final FileViewHolder holder1 = (FileViewHolder) holder;
            holder1.tv_file_name.setText(StringUtil.showName(fileMessage.getName()));
            holder1.tv_file_size.setText(FileUtils.getDataSize(fileMessage.getSize()));
            // FileType turns the file type into a code; codes 1 to 4 each pick an icon, and any
            // other code shows the unknown-file icon.
            int type = FileType.getTypeMode(fileMessage.getType());
            switch (type) {
                case 1:
                    holder1.iv_file.setImageResource(R.mipmap.chat_file_zip);
                    break;
                case 2:
                    holder1.iv_file.setImageResource(R.mipmap.chat_file_ppt);
                    break;
                case 3:
                    holder1.iv_file.setImageResource(R.mipmap.chat_file_word);
                    break;
                case 4:
                    holder1.iv_file.setImageResource(R.mipmap.chat_file_xslx);
                    break;
                default:
                    holder1.iv_file.setImageResource(R.mipmap.chat_file_unknown);
                    break;
            }
            final boolean isSend = message.getMessageDirection() == Message.MessageDirection.SEND;
            int progress = fileMessage.progress;
            holder1.progress_file.setProgress(progress);
            // A progress at or above 100 resets the bar to 0, so a finished transfer shows an
            // empty bar. Example: 57 shows 57; 100 shows 0.
            if (progress >= 100) {
                holder1.progress_file.setProgress(0);
            }
            if (isSend) {
                Message.SentStatus sentStatus = message.getSentStatus();
                if (sentStatus == Message.SentStatus.SENDING) {
                    // While sending, the text shows the percentage, blank once it reaches 100. The
                    // cancel icon shows only while extra is null; the cancel handler below sets
                    // extra to "0", so it stays hidden on later binds too.
                    holder1.tv_progress.setText(progress >= 100 ? "" : progress + "%");
                    holder1.iv_state.setImageResource(R.mipmap.chat_file_start);
                    holder1.iv_state.setVisibility(fileMessage.getExtra() != null ? View.GONE : View.VISIBLE);
                    holder1.llError.setVisibility(View.GONE);
                } else if (sentStatus == Message.SentStatus.FAILED) {
                    holder1.tv_progress.setText("");
                    holder1.iv_state.setVisibility(View.GONE);
                    holder1.llError.setVisibility(View.VISIBLE);
                } else if (sentStatus == Message.SentStatus.SENT) {
                    holder1.tv_progress.setText("");
                    holder1.iv_state.setVisibility(View.GONE);
                    holder1.llError.setVisibility(View.GONE);
                }
            } else {
                // Received files never show progress text, cancel icon or error badge.
                holder1.tv_progress.setText("");
                holder1.iv_state.setVisibility(View.GONE);
                holder1.llError.setVisibility(View.GONE);
            }
            holder1.view_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发送方进来
                    if (isSend) {
                        // The sender opens the local copy directly when it still exists as a file;
                        // otherwise, and for every received file, the host listener gets the media
                        // URL to download it.
                        File file = null;
                        Uri localUri = fileMessage.getLocalPath();
                        file = UriUtils.FileByUri(localUri);
                        if (FileUtils.isFile(file)) {
                            OpenFileUtil.openFileByPath(mContext, localUri.getPath());
                            return;
                        }
                    }
                    if (onSessionListener != null) {
                        Uri mediaUrl = fileMessage.getMediaUrl();
                        onSessionListener.downloadFile(v, mediaUrl, position, fileMessage);
                    }
                }
            });
            holder1.iv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel acts only when the local path maps to an existing file and a listener
                    // is set. It marks extra "0", hides the icon and hands the host the file path.
                    File file = UriUtils.FileByUri(fileMessage.getLocalPath());
                    if (FileUtils.isFile(file)) {
                        if (onSessionListener != null) {
                            fileMessage.setExtra("0");
                            holder1.iv_state.setVisibility(View.GONE);
                            onSessionListener.cancalFile(file.getPath());
                        }
                    }
                }
            });
            TextWindow(((FileViewHolder) holder).view_main, position, message);
        }
    }

    /**
     * 接收音频播放
     */
    private void playReceiveAudio(final ReceiveVoiceViewHolder voiceHolder, final int position) {
        // Plays only the queued row; every other bind returns here. playPosition is cleared before
        // playback so that a rebind of this row during playback does not start it again.
        if (position != playPosition) return;
        playPosition = -1;
        //语音播放
        Message message = mData.get(position);
        VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
        // Marks the message listened both on the in-memory object and in the SDK store, with no
        // result callback, then hides the unheard dot at once.
        message.getReceivedStatus().setListened();
        RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), message.getReceivedStatus(), null);
        voiceHolder.view_un_listen.setVisibility(View.GONE);
        AudioPlayManager.getInstance(false).startPlay(mContext, voiceMessage.getUri(), new IAudioPlayListener() {
            @Override
            public void onStart(Uri uri) {
                //开始播放
                if (voiceHolder.spinner != null) voiceHolder.spinner.start();
            }

            @Override
            public void onStop(Uri uri) {
                //停止播放
                if (voiceHolder.spinner != null) {
                    voiceHolder.spinner.stop();
                    voiceHolder.spinner.selectDrawable(0);
                }
            }

            @Override
            public void onComplete(Uri uri) {
                // Stops the player explicitly on completion before resetting the spinner to its
                // first frame.
                AudioPlayManager.getInstance(false).stopPlay();
                if (voiceHolder.spinner != null) {
                    voiceHolder.spinner.stop();
                    voiceHolder.spinner.selectDrawable(0);
                    // 自动播放下一条未听的语音
                    boolean isGo = false;
                    // Scans forward from the finished row for the first received voice message not yet
                    // listened to. Example: after row 4 finishes, rows 5 (text) and 6 (voice,
                    // listened) are skipped and row 7 (voice, unlistened) becomes playPosition.
                    for (int i = position + 1; i < mData.size(); i++) {
                        Message message = mData.get(i);
                        if (message.getContent() instanceof VoiceMessage && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                            if (!message.getReceivedStatus().isListened()) {
                                playPosition = i;
                                // notifyDataSetChanged rebinds every row; the bind of row i finds
                                // it equal to playPosition and starts it through playReceiveAudio.
                                notifyDataSetChanged();
                                isGo = true;
                                break;
                            }
                        }
                    }
                    // When no later unheard received voice exists, the queue is cleared and
                    // playback ends.
                    if (!isGo) playPosition = -1;
                }
            }
        });
    }

    /**
     * 查看图片
     */
    private void clickImage(View view, final Message message) {
        // Filters history to the object names of image and GIF messages, the same two content
        // types the viewer lists.
        List<String> list = new ArrayList<>();
        list.add("RC:ImgMsg");
        list.add("RC:GIFMsg");
        // Fetches up to 999 image and GIF messages of this group in the FRONT direction from the
        // current time; the result arrives asynchronously, and the viewer opens only in onSuccess.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, mSessionId,
                list, System.currentTimeMillis(), 999, RongCommonDefine.GetMessageDirection.FRONT, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (messages == null) return;
                        // Reverses the fetched list so that its index order is the order given to
                        // the viewer.
                        Collections.reverse(messages);
                        int currentPosition = 0;
                        // Despite the name this is the tapped message id, matched against each
                        // fetched id to find the viewer's start index. Example: fetched ids 10,
                        // 12, 15 after reversing and a tap on 12 give currentPosition 1.
                        int defaultPosition = message.getMessageId();
                        List<Uri> uriList = new ArrayList<>();
                        for (int i = 0; i < messages.size(); i++) {
                            Message mess = messages.get(i);
                            if (mess != null) {
                                int currentId = mess.getMessageId();
                                MessageContent content = mess.getContent();
                                //拿到当前选择的位置
                                if (defaultPosition == currentId) currentPosition = i;
                                if (content instanceof ImageMessage) uriList.add(((ImageMessage) content).getRemoteUri());
                                else if (content instanceof GIFMessage) uriList.add(((GIFMessage) content).getRemoteUri());
                            }
                        }
                        // Only the tapped view is registered, at the start index, as the thumbnail
                        // linked to the viewer's image list.
                        SparseArray<ImageView> thumbImgs = new SparseArray<>();
                        thumbImgs.put(currentPosition, (ImageView) view);
                        iwHelper.show((ImageView) view, thumbImgs, uriList);
                    }

                    // A failed query does nothing, so the tap opens no viewer.
                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
    }

    /**
     * 记录触摸位置，长按弹出消息操作菜单
     */
    private void   TextWindow(View view, final int position, final Message message) {
        // Stores the raw screen coordinates of each touch in the session manager so the popup can
        // open where the finger went down. Returning false leaves the event to the view, so the
        // click and long-press listeners still fire.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                session.setDownX((int) event.getRawX());
                session.setDownY((int) event.getRawY());
                return false;
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //是否可以撤回
                boolean state = session.isRecall(message);
                //判断消息类型（通话消息，提示消息，红包消息，不展示转发和撤回）
                final MessageContent content = message.getContent();

                // Items added below get their visibility from the message: Copy only for text, the
                // speaker switch only for voice, Forward hidden for failed sends, calls, tips and
                // red packets, and Recall hidden in those cases as well as for received messages
                // or when the session manager says recall is no longer allowed.
                Message.SentStatus sentStatus = message.getSentStatus();

                BasePositionPopWindow window1 = new BasePositionPopWindow.Builder(mContext)
                        .addView("复制", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow window, View view, String textContent) {
                                // Copying goes through the session manager, which receives the
                                // whole message.
                                session.clipboard(message);
                            }
                        }, message.getContent() instanceof TextMessage ? View.VISIBLE : View.GONE)
                        .addView(AppShareUtils.getSpeaker() ? "听筒" : "扬声器", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow window, View view, String textContent) {
                                // The label names the mode to switch to: when the speaker setting
                                // is on, the item shows the earpiece word, and a tap toggles the
                                // stored setting.
                                AppShareUtils.setSpeaker();
                            }
                        }, content instanceof VoiceMessage ? View.VISIBLE : View.GONE)
                        .addView("转发", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow window, View view, String textContent) {
                                // Forwarding goes through the session manager with the whole
                                // message.
                                session.forward(message);
                            }
                        }, sentStatus == Message.SentStatus.FAILED || content instanceof CallSTerminateMessage
                                || content instanceof TipsMessage || content instanceof RedPacketMessage ? View.GONE : View.VISIBLE)
                        .addView("撤回", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow window, View view, String textContent) {
                                // The host performs the recall with the position and message
                                // captured at bind time.
                                if (onSessionListener != null) {
                                    onSessionListener.recallMessage(view, position, message);
                                }
                            }
                        }, sentStatus == Message.SentStatus.FAILED
                                || message.getMessageDirection() == Message.MessageDirection.RECEIVE || content instanceof CallSTerminateMessage
                                || content instanceof TipsMessage || content instanceof RedPacketMessage || !state ? View.GONE : View.VISIBLE)

                        .addView("删除", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow window, View view, String textContent) {
                                // Delete is offered for every message type and status; it removes
                                // the message from storage first and from the list only after that
                                // succeeds.
                                deleteChatMessage(message, position);
                            }
                        })
                        .build();
                // Opens the popup at the coordinates recorded by the touch listener.
                window1.showChoosePopupWindow(v, session.getDownX(), session.getDownY());
                // Returning true consumes the long press, so no click fires after the menu opens.
                return true;
            }
        });
    }

    /**
     * 删除某条消息
     */
    public void deleteChatMessage(final Message message, final int position) {
        // The SDK call takes an array of message ids; here it holds just this one.
        int[] ids = new int[1];
        ids[0] = message.getMessageId();
        RongIMClient.getInstance().deleteMessages(ids, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Removes by the position captured at bind time, then shifts playPosition so it
                // keeps pointing at the same message. Example: with playPosition 7, deleting row 3
                // makes it 6, deleting row 7 clears it to -1, and deleting row 9 leaves 7.
                mData.remove(position);
                if (position < playPosition) {
                    playPosition--;
                } else if (position == playPosition) {
                    playPosition = -1;
                }
                // A full refresh is used because later rows move up one index and the row after
                // the deleted one may need to show or hide its time header.
                notifyDataSetChanged();
            }

            // A failed delete leaves the list and playPosition unchanged.
            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /**
     * 设置时间，与上一条消息间隔超过5分钟时显示
     */
    private void setTime(TextView time, final Message message, int position) {
        // The first row always shows its time. Later rows compare against the previous row's sent
        // time in milliseconds; example: 10:00:00 then 10:06:00 is 360000 > 300000, so the time
        // shows, while a gap of exactly 300000 keeps it hidden.
        long selfSentTime = message.getSentTime();
        if (position > 0) {
            Message lastMessage = mData.get(position - 1);
            long lastSentTime = lastMessage.getSentTime();
            if (selfSentTime - lastSentTime > 5 * 60 * 1000) {
                time.setVisibility(View.VISIBLE);
                time.setText(DateUtil.showDate(selfSentTime));
            } else {
                time.setVisibility(View.GONE);
            }
        } else {
            time.setVisibility(View.VISIBLE);
            time.setText(DateUtil.showDate(selfSentTime));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        final Message message = mData.get(position);
        // True when this user sent the message, which picks the SEND_ layouts.
        boolean isReceived = message.getMessageDirection() == Message.MessageDirection.SEND;
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {  //文本消息
            return isReceived ? SEND_TEXT : RECEIVE_TEXT;
        } else if (messageContent instanceof ImageMessage || messageContent instanceof GIFMessage) {  //图片消息
            return isReceived ? SEND_IMAGE : RECEIVE_IMAGE;
        } else if (messageContent instanceof VoiceMessage) {  //音频消息
            return isReceived ? SEND_VOICE : RECEIVE_VOICE;
        } else if (messageContent instanceof LocationMessage || messageContent instanceof PlaceMessage) {  //位置消息
            return isReceived ? SEND_LOCATION : RECEIVE_LOCATION;
        } else if (messageContent instanceof SightMessage) { //短视频
            return isReceived ? SEND_VIDEO : RECEIVE_VIDEO;
        } else if (messageContent instanceof RedPacketMessage) { //红包
            // Only red packets with flag 1 get a layout; any other flag falls out of the chain to
            // UNDEFINE_MSG.
            if (((RedPacketMessage) messageContent).getFlag() == 1) {
                return isReceived ? SEND_RED_PACKET : RECEIVE_RED_PACKET;
            }
        } else if (messageContent instanceof TipsMessage) {  //提示消息
            // Tips and recall notices use one layout for both directions; the recall branch of
            // onBindViewHolder reads the direction itself.
            return TIP_MSG;
        } else if (messageContent instanceof LinkMessage) {  //链接消息
            return isReceived ? SEND_LINK : RECEIVE_LINK;
        } else if (messageContent instanceof RecallNotificationMessage) { //撤回消息
            return RECALL_MSG;
        } else if (messageContent instanceof BusinessCardMessage) { //个人名片消息
            return isReceived ? SEND_BUSINESS : RECEIVE_BUSINESS;
        } else if (messageContent instanceof GodCommentMessage) { //神评论消息
            return isReceived ? SEND_GOD : RECEIVE_GOD;
        } else if (messageContent instanceof FileMessage) { // 文件消息
            return isReceived ? SEND_FILE : RECEIVE_FILE;
        }
        return UNDEFINE_MSG;
    }

    public void addItem(Message message) {
        // Appends at the end and notifies that single index. Example: with 5 rows the message goes
        // to index 5, and notifyItemInserted(5) is sent.
        mData.add(mData.size(), message);
        notifyItemInserted(mData.size() - 1);
    }

    public void addItem(int position, Message message) {
        // Inserts at position, which must be between 0 and the current size, and notifies only
        // that row; later rows move down by one.
        mData.add(position, message);
        notifyItemInserted(position);
    }

    /**
     * 刷新
     */
    public void updateView(List<Message> mData) {
        // Replaces the list reference and redraws everything; later addItem and deleteChatMessage
        // calls act on this new list.
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * 接口
     */
    public interface OnSessionListener {
        /**
         * Called for a file tap when no local copy is opened, with the tapped view, remote media
         * URL, row position and message.
         */
        void downloadFile(View view, Uri mediaUrl, int position, FileMessage fileMessage);

        /**
         * Called with the local file path when the cancel icon of a file being sent is tapped.
         */
        void cancalFile(String path);

        /**
         * Receives the recall notice view and the cached recalled text when the re-edit words are
         * tapped.
         */
        void againEdit(View view, String text);

        /**
         * Asked to recall the message chosen in the long-press menu.
         */
        void recallMessage(View view, int position, Message message);

        /**
         * Called when this user taps a red packet they sent, with the packet id.
         */
        void OnSendRedPacketClickListener(Message message, String redPacketId);

        /**
         * Called when a received red packet is tapped, with the packet id.
         */
        void OnReceiveRedPacketClickListener(Message message, String redPacketId);
    }

    public void setOnSessionListener(OnSessionListener onSessionListener) {
        // Taps handled through this listener do nothing until it is set.
        this.onSessionListener = onSessionListener;
    }
}
