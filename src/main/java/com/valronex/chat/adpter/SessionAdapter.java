/*
 * Renders a private chat's message list in a RecyclerView, one row per Rong Message, choosing the
 * row layout from the message's content class and its send or receive direction. getItemViewType
 * returns a layout resource id, onCreateViewHolder inflates that id and picks a holder class, and
 * onBindViewHolder dispatches on the holder class to fill views and attach handlers that open
 * activities, start or resume calls, play audio or call back into OnSessionListener. Nearly every
 * row also gets TextWindow's long-press menu, which it places at the touch point stored in the
 * shared SessionManager. Received voice playback chains from one message to the next through the
 * playPosition field and notifyDataSetChanged. Deletions go through RongIMClient and then update
 * both the list and that field.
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
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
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
import com.valronex.chat.activity.OwnDetailedActivity;
import com.valronex.chat.activity.RedConfirmTransferActivity;
import com.valronex.chat.activity.StrangerActivity;
import com.valronex.chat.adpter.viewholder.BaseSessionViewHolder;
import com.valronex.chat.adpter.viewholder.BusinessCardViewHolder;
import com.valronex.chat.adpter.viewholder.FileViewHolder;
import com.valronex.chat.adpter.viewholder.GodViewHolder;
import com.valronex.chat.adpter.viewholder.LinkViewHolder;
import com.valronex.chat.adpter.viewholder.LocationViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveImageViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveRedPacketViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveSightViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveTransferViewHolder;
import com.valronex.chat.adpter.viewholder.RecallViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveCallAudioViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveCallVideoViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveRedDemolitionViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveTextViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveVoiceViewHolder;
import com.valronex.chat.adpter.viewholder.SendCallAudioViewHolder;
import com.valronex.chat.adpter.viewholder.SendCallVideoViewHolder;
import com.valronex.chat.adpter.viewholder.SendImageViewHolder;
import com.valronex.chat.adpter.viewholder.SendRedDemolitionViewHolder;
import com.valronex.chat.adpter.viewholder.SendRedPacketViewHolder;
import com.valronex.chat.adpter.viewholder.SendSightViewHolder;
import com.valronex.chat.adpter.viewholder.SendTextViewHolder;
import com.valronex.chat.adpter.viewholder.SendTransferViewHolder;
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
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.FileType;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.ResourceUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UriUtils;
import com.valronex.common.utils.UserUtils;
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
 * Adapter over a caller-supplied list of messages for the conversation mSessionId. The list is
 * held by reference, not copied, so addItem and deleteChatMessage change the caller's list as
 * well, and the caller must not change it without notifying the adapter.
 */
public class SessionAdapter extends RecyclerView.Adapter<BaseSessionViewHolder> {

    /**
     * Receives the clicks wired through addOnClickListener. It is read at click time, so it may be
     * set after rows are bound; while it is null those clicks do nothing.
     */
    protected OnItemChildClickListener mOnItemChildClickListener;
    private Context mContext;
    /**
     * One instance serves every row. TextWindow writes the latest raw touch coordinates into it
     * and reads them back to place the popup, and it also decides recall eligibility and performs
     * copy and forward for the long-press menu.
     */
    private SessionManager session;
    /**
     * Rows in display order, indexed by adapter position. setTime compares each entry with the one
     * before it, so the list is expected to be ordered by sent time.
     */
    private List<Message> mData;
    /**
     * Target id of the private conversation. It is used for the friend lookup, the image history
     * query, outgoing calls and the profile opened from a received avatar or a verification tip.
     */
    private String mSessionId;
    /**
     * Looked up once in the constructor and never refreshed. When FriendManager has no such user
     * it is null: received avatars then fall back to the sender info in the message, and the
     * red-packet claim notices get no text.
     */
    private Friend friend;
    /**
     * Image viewer helper that clickImage hands the gathered image URIs to.
     */
    private ImageWatcherHelper iwHelper;
    private LayoutInflater inflater;
    /**
     * Resend callback for a failed message's error view. While it is null, tapping the error view
     * does nothing and the view stays visible.
     */
    private IChatResendSend iChatResendSend;
    /**
     * Receives file, recall, re-edit and red-packet actions. Every use checks it for null first,
     * so any action whose listener is missing is silently ignored.
     */
    public OnSessionListener onSessionListener;
    /**
     * Holds the adapter position of the received voice message that should start playing the next
     * time its row is bound, or -1 for none. A tap or the auto-advance in playReceiveAudio sets
     * it, and playReceiveAudio clears it before playback starts, so a later rebind of the same row
     * does not restart the audio.
     */
    private int playPosition = -1;//用来记录，播放到哪一个音频文件了

    /**
     * Creates its own SessionManager and LayoutInflater from the context and looks up the friend
     * synchronously. The lookup result stays fixed for the adapter's lifetime.
     */
    public SessionAdapter(Context mContext, ImageWatcherHelper iwHelper, List<Message> mData, String mSessionId) {
        this.mContext = mContext;
        this.mData = mData;
        this.iwHelper = iwHelper;
        this.mSessionId = mSessionId;
        this.session = new SessionManager(mContext);
        inflater = LayoutInflater.from(mContext);
        friend = FriendManager.getInstance().queryUser(mSessionId);
    }

    /**
     * Sets a plain click listener on view that forwards to whichever OnItemChildClickListener is
     * current when the click happens. The position passed on is the one given to this call, not
     * one looked up at click time.
     */
    public void addOnClickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemChildClickListener() != null) {
                    getOnItemChildClickListener().onItemChildClick(SessionAdapter.this, v, position);
                }
            }
        });
    }

    /**
     * Sets the listener of the item child view click.
     *
     * @param listener listener.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        // Replaces any earlier listener. Clicks already wired through addOnClickListener pick up
        // the new one because they look it up on each click.
        mOnItemChildClickListener = listener;
    }

    /**
     * Gets the listener of the item child view click.
     *
     * @return listener.
     */
    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setiChatResendSend(IChatResendSend iChatResendSend) {
        this.iChatResendSend = iChatResendSend;
    }

    //发送文本
    private static final int SEND_TEXT = R.layout.chat_item_session_text_send;
    /**
     * Each view type is the layout resource id of its row. getItemViewType returns these ids and
     * onCreateViewHolder inflates them directly, so the ids must stay distinct for the dispatch to
     * tell the types apart. Send and receive variants are separate types even where they share a
     * holder class.
     */
    private static final int RECEIVE_TEXT = R.layout.chat_item_session_text_receive;
    //发送图片
    private static final int SEND_IMAGE = R.layout.chat_item_session_image_send;
    private static final int RECEIVE_IMAGE = R.layout.chat_item_session_image_receive;
    //未定义消息
    private static final int UNDEFINE_MSG = R.layout.chat_item_session_no_support_msg_type;
    //Tip消息
    private static final int TIP_MSG = R.layout.chat_item_session_tip_msg_type;
    //发送语音
    private static final int SEND_VOICE = R.layout.chat_item_session_audio_send;
    private static final int RECEIVE_VOICE = R.layout.chat_item_session_audio_receive;
    //发送位置
    private static final int SEND_LOCATION = R.layout.chat_item_session_location_send;
    private static final int RECEIVE_LOCATION = R.layout.chat_item_session_location_receive;
    //发送视频
    private static final int SEND_VIDEO = R.layout.chat_item_session_video_send;
    private static final int RECEIVE_VIDEO = R.layout.chat_item_session_video_receive;
    //发送视频聊天
    private static final int SEND_CALL_VIDEO = R.layout.chat_item_session_call_video_send;
    private static final int RECEIVE_CALL_VIDEO = R.layout.chat_item_session_call_video_receive;
    //发送语音聊天
    private static final int SEND_CALL_AUDIO = R.layout.chat_item_session_call_audio_send;
    private static final int RECEIVE_CALL_AUDIO = R.layout.chat_item_session_call_audio_receive;
    //发送红包
    private static final int SEND_RED_PACKET = R.layout.chat_item_session_red_packet_send;
    private static final int RECEIVE_RED_PACKET = R.layout.chat_item_session_red_packet_receive;
    //发送拆红包
    private static final int SEND_DEMOLITION_RED_PACKET = R.layout.chat_item_session_red_demolition_send;
    private static final int RECEIVE_DEMOLITION_RED_PACKET = R.layout.chat_item_session_red_demolition_receive;
    //发送转账
    private static final int SEND_TRANSFER = R.layout.chat_item_session_transfer_send;
    private static final int RECEIVE_TRANSFER = R.layout.chat_item_session_transfer_receive;
    //发送链接
    private static final int SEND_LINK = R.layout.chat_item_session_link_send;
    private static final int RECEIVE_LINK = R.layout.chat_item_session_link_receive;
    //发送名片
    private static final int SEND_BUSINESS = R.layout.chat_item_session_business_card_send;
    private static final int RECEIVE_BUSINESS = R.layout.chat_item_session_business_card_receive;
    //撤回消息
    private static final int RECALL_MSG = R.layout.chat_item_session_recall_msg_type;
    //发送议论
    private static final int SEND_GOD = R.layout.chat_item_session_god_send;
    private static final int RECEIVE_GOD = R.layout.chat_item_session_god_receive;
    //发送文件
    private static final int SEND_FILE = R.layout.chat_item_session_file_send;
    private static final int RECEIVE_FILE = R.layout.chat_item_session_file_receive;

    /**
     * Replaces every URLSpan in the text view's current text with a LinksSpan over the same range.
     * Spans are read from the original text before the copy's URLSpans are removed, so the
     * LinksSpans take their place and other spans, such as emoji ImageSpans, stay. Text that is
     * not Spannable is left as it is.
     */
    private void interceptHyperLink(TextView tv) {
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            if (urlSpans.length != 0) {
                for (URLSpan urlSpan : urlSpans) {
                    // the copy holds the same span objects, so this drops the URLSpan from it
                    style.removeSpan(urlSpan);
                    LinksSpan myURLSpan = new LinksSpan(mContext, urlSpan.getURL());
                    // Start and end are read from the original text. Removing a span from the copy
                    // does not change the original, so both offsets are still available after the
                    // removal.
                    style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            // Runs even when no URLSpan was found, so whenever the text was Spannable the view
            // ends up holding a SpannableStringBuilder copy of it.
            tv.setText(style);
        }
    }

    @Override
    public BaseSessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id from getItemViewType, so it is inflated as is. The chain below
        // then maps the id to a holder class, and any id not listed gets UndefineMsgViewHolder.
        View view = inflater.inflate(viewType, parent, false);
        if (viewType == SEND_TEXT) {
            return new SendTextViewHolder(view);
        } else if (viewType == RECEIVE_TEXT) {
            return new ReceiveTextViewHolder(view);
        } else if (viewType == SEND_IMAGE) {
            return new SendImageViewHolder(view);
        } else if (viewType == RECEIVE_IMAGE) {
            return new ReCeiveImageViewHolder(view);
        } else if (viewType == SEND_VOICE) {
            return new SendVoiceViewHolder(view);
        } else if (viewType == RECEIVE_VOICE) {
            return new ReceiveVoiceViewHolder(view);
        } else if (viewType == SEND_LOCATION) {
            // Send and receive location rows share one holder class, so onBindViewHolder handles
            // both in a single branch. The same holds for the link, business card, comment and
            // file rows further down.
            return new LocationViewHolder(view);
        } else if (viewType == RECEIVE_LOCATION) {
            return new LocationViewHolder(view);
        } else if (viewType == SEND_VIDEO) {
            return new SendSightViewHolder(view);
        } else if (viewType == RECEIVE_VIDEO) {
            return new ReCeiveSightViewHolder(view);
        } else if (viewType == SEND_CALL_VIDEO) {
            return new SendCallVideoViewHolder(view);
        } else if (viewType == RECEIVE_CALL_VIDEO) {
            return new ReceiveCallVideoViewHolder(view);
        } else if (viewType == SEND_CALL_AUDIO) {
            return new SendCallAudioViewHolder(view);
        } else if (viewType == RECEIVE_CALL_AUDIO) {
            return new ReceiveCallAudioViewHolder(view);
        } else if (viewType == SEND_RED_PACKET) {
            return new SendRedPacketViewHolder(view);
        } else if (viewType == RECEIVE_RED_PACKET) {
            return new ReCeiveRedPacketViewHolder(view);
        } else if (viewType == SEND_DEMOLITION_RED_PACKET) {
            return new SendRedDemolitionViewHolder(view);
        } else if (viewType == RECEIVE_DEMOLITION_RED_PACKET) {
            return new ReceiveRedDemolitionViewHolder(view);
        } else if (viewType == SEND_TRANSFER) {
            return new SendTransferViewHolder(view);
        } else if (viewType == RECEIVE_TRANSFER) {
            return new ReCeiveTransferViewHolder(view);
        } else if (viewType == TIP_MSG) {
            return new TipViewHolder(view);
        } else if (viewType == RECALL_MSG) {
            return new RecallViewHolder(view);
        } else if (viewType == SEND_LINK || viewType == RECEIVE_LINK) {
            return new LinkViewHolder(view);
        } else if (viewType == SEND_BUSINESS || viewType == RECEIVE_BUSINESS) {
            return new BusinessCardViewHolder(view);
        } else if (viewType == SEND_GOD || viewType == RECEIVE_GOD) {
            return new GodViewHolder(view);
        } else if (viewType == SEND_FILE || viewType == RECEIVE_FILE) {
            return new FileViewHolder(view);
        } else {
            return new UndefineMsgViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseSessionViewHolder holder, int position) {
        // Common setup for every row comes first: the time label, the resend tap and the avatar. A
        // chain of instanceof checks on the holder class then fills the type-specific views. The
        // casts of content in each branch rely on getItemViewType having chosen the holder from
        // that same content class.
        final Message message = mData.get(position);
        // Must run for every row, because RecyclerView reuses views and the time label's
        // visibility is decided fresh on each bind.
        setTime(holder.tvTime, message, position);
        MessageContent content = message.getContent();

        // Any holder that exposes llError gets the resend handler, whatever its message type. The
        // error view is hidden before resendSend so the failure marker disappears while the retry
        // runs. The handler is replaced on every bind, so it carries the position and message of
        // the latest bind.
        if (holder.llError != null) {
            holder.llError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新发送消息
                    if (iChatResendSend != null) {
                        holder.llError.setVisibility(View.GONE);
                        iChatResendSend.resendSend(position, message);
                    }
                }
            });
        }

        //加载头像
        if (holder.ivAvatar != null) {
            // Outgoing rows show the current user's own head image and open the own-profile
            // screen. Incoming rows show the other side's portrait and open that person's quick
            // detail.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                holder.ivAvatar.loadHeadImage(UserUtils.getUserHeadImage());
                holder.addOnClickListener(R.id.ivAvatar);
                holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, OwnDetailedActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Portrait precedence for incoming rows: the stored friend record first, then the
                // user info carried inside the message content, and otherwise an empty string is
                // passed to loadHeadImage.
                if (friend != null) {
                    holder.ivAvatar.loadHeadImage(friend.getPortraitUri());
                } else {
                    UserInfo userInfo = content.getUserInfo();
                    if (userInfo != null) {
                        holder.ivAvatar.loadHeadImage(userInfo.getPortraitUri());
                    } else {
                        holder.ivAvatar.loadHeadImage("");
                    }
                }

                //点击头像
                holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Always opens the conversation's target mSessionId rather than an id
                        // taken from the message. This matches the private-conversation scope used
                        // throughout the adapter.
                        AppManager.getInstance().startQuickPersonalDetail(mSessionId);
                    }
                });
            }
        }

        //文本
        if (holder instanceof SendTextViewHolder) {
            SendTextViewHolder viewHolder = (SendTextViewHolder) holder;
            // MoonUtils sets the view's text with emoji recognised. interceptHyperLink then
            // reworks whatever text the view now holds, so it has to run after this call and
            // before TextWindow.
            MoonUtils.identifyFaceExpression(mContext, viewHolder.tvText, ((TextMessage) content).getContent(), 0);

            // Only FAILED shows the error view. SENDING and SENT hide it, and any other status
            // leaves the view as it was.
            Message.SentStatus sentStatus = message.getSentStatus();
            if (sentStatus == Message.SentStatus.SENDING) {//发送中...
                viewHolder.llError.setVisibility(View.GONE);
            } else if (sentStatus == Message.SentStatus.FAILED) {//失败
                viewHolder.llError.setVisibility(View.VISIBLE);
            } else if (sentStatus == Message.SentStatus.SENT) {//已发送
                viewHolder.llError.setVisibility(View.GONE);
            }

            interceptHyperLink(viewHolder.tvText);
            // Attaches the touch and long-press handlers to the text itself, so a long press on
            // the bubble text opens the message menu.
            TextWindow(viewHolder.tvText, position, message);
        } else if (holder instanceof ReceiveTextViewHolder) {
            ReceiveTextViewHolder viewHolder = (ReceiveTextViewHolder) holder;
            MoonUtils.identifyFaceExpression(mContext, viewHolder.tvText, ((TextMessage) content).getContent(), 0);
            interceptHyperLink(viewHolder.tvText);
            TextWindow(viewHolder.tvText, position, message);
        }
        //图片
        else if (holder instanceof SendImageViewHolder) {
            Uri uri = null;
            if (content instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) content;
                // A static image prefers its thumbnail URI and falls back to the remote URI. A GIF
                // prefers its local copy, so a GIF still uploading can be shown from disk.
                uri = imageMessage.getThumUri() != null ? imageMessage.getThumUri() : imageMessage.getRemoteUri();
            } else if (content instanceof GIFMessage) {
                GIFMessage gifMessage = (GIFMessage) content;
                uri = gifMessage.getLocalUri() != null ? gifMessage.getLocalUri() : gifMessage.getRemoteUri();
            }
            Message.SentStatus sentStatus = message.getSentStatus();
            // While an image is sending, the message extra carries the upload percentage as a
            // decimal string. For example "37" shows the progress overlay at 37, while "100" hides
            // the overlay but still sets the progress to 100. An empty extra leaves both the
            // progress view and the error view untouched on this bind.
            if (sentStatus == Message.SentStatus.SENDING) {//发送中...
                if (!TextUtils.isEmpty(message.getExtra())) {
                    if (Integer.valueOf(message.getExtra()) == 100) {
                        ((SendImageViewHolder) holder).piv.setProgressVisible(false);
                    } else {
                        ((SendImageViewHolder) holder).piv.setProgressVisible(true);
                    }
                    ((SendImageViewHolder) holder).piv.setProgress(Integer.valueOf(message.getExtra()));
                    ((SendImageViewHolder) holder).llError.setVisibility(View.GONE);
                }
            } else if (sentStatus == Message.SentStatus.FAILED) {//失败
                ((SendImageViewHolder) holder).piv.setProgressVisible(false);
                ((SendImageViewHolder) holder).llError.setVisibility(View.VISIBLE);
            } else if (sentStatus == Message.SentStatus.SENT) {//已发送
                ((SendImageViewHolder) holder).piv.setProgressVisible(false);
                ((SendImageViewHolder) holder).llError.setVisibility(View.GONE);
            }
            ((SendImageViewHolder) holder).piv.loadImage(uri);
            ((SendImageViewHolder) holder).piv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both image branches send taps to clickImage, which loads the conversation's
                    // image history and opens the viewer at this message.
                    clickImage(view, message);
                }
            });

            TextWindow(((SendImageViewHolder) holder).piv, position, message);
        } else if (holder instanceof ReCeiveImageViewHolder) {
            Uri uri = null;
            if (content instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) content;
                uri = imageMessage.getThumUri() != null ? imageMessage.getThumUri() : imageMessage.getRemoteUri();
            } else if (content instanceof GIFMessage) {
                GIFMessage gifMessage = (GIFMessage) content;
                // Incoming GIFs use only the remote URI, while outgoing ones prefer a local copy.
                uri = gifMessage.getRemoteUri();
            }

            ((ReCeiveImageViewHolder) holder).piv.loadImage(uri);
            ((ReCeiveImageViewHolder) holder).piv.setProgressVisible(false);
            ((ReCeiveImageViewHolder) holder).llError.setVisibility(View.GONE);
            ((ReCeiveImageViewHolder) holder).piv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickImage(view, message);
                }
            });

            TextWindow(((ReCeiveImageViewHolder) holder).piv, position, message);
        } else if (holder instanceof SendVoiceViewHolder) {
            // The duration label is the duration followed by two apostrophes, so a duration of 12
            // shows as 12''.
            VoiceMessage voiceMessage = (VoiceMessage) content;
            Message.SentStatus sentStatus = message.getSentStatus();
            if (sentStatus == Message.SentStatus.SENDING) {//发送中...
                ((SendVoiceViewHolder) holder).llError.setVisibility(View.GONE);
            } else if (sentStatus == Message.SentStatus.FAILED) {//失败
                ((SendVoiceViewHolder) holder).llError.setVisibility(View.VISIBLE);
            } else if (sentStatus == Message.SentStatus.SENT) {//已发送
                ((SendVoiceViewHolder) holder).llError.setVisibility(View.GONE);
            }
            ((SendVoiceViewHolder) holder).tvDuration.setText(voiceMessage.getDuration() + "''");
            ((SendVoiceViewHolder) holder).rlAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap toggles playback. If the spinner animation is running the player is
                    // stopped; otherwise playback of this message's URI starts, and the listener
                    // callbacks start and reset the animation. Sent voice rows do not touch
                    // playPosition, so finishing one never advances to another message.
                    if (((SendVoiceViewHolder) holder).spinner != null && ((SendVoiceViewHolder) holder).spinner.isRunning()) {
                        AudioPlayManager.getInstance(false).stopPlay();
                    } else {
                        AudioPlayManager.getInstance(false).startPlay(mContext, voiceMessage.getUri(), new IAudioPlayListener() {

                            @Override
                            public void onStart(Uri uri) {
                                if (((SendVoiceViewHolder) holder).spinner != null) {
                                    ((SendVoiceViewHolder) holder).spinner.start();
                                }
                            }

                            @Override
                            public void onStop(Uri uri) {
                                if (((SendVoiceViewHolder) holder).spinner != null) {
                                    ((SendVoiceViewHolder) holder).spinner.stop();
                                    ((SendVoiceViewHolder) holder).spinner.selectDrawable(0);
                                }
                            }

                            @Override
                            public void onComplete(Uri uri) {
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
            VoiceMessage voiceMessage = (VoiceMessage) content;
            ((ReceiveVoiceViewHolder) holder).tvDuration.setText(voiceMessage.getDuration() + "''");
            // The unlistened marker follows the message's received status. playReceiveAudio sets
            // that status, so the marker disappears once this message has been played.
            if (message.getReceivedStatus().isListened()) {
                ((ReceiveVoiceViewHolder) holder).view_un_listen.setVisibility(View.GONE);
            } else {
                ((ReceiveVoiceViewHolder) holder).view_un_listen.setVisibility(View.VISIBLE);
            }

            // Called on every bind of a received voice row, but playReceiveAudio returns at once
            // unless this position equals playPosition. This is how an auto-advance queued by a
            // finished message actually starts.
            playReceiveAudio(((ReceiveVoiceViewHolder) holder), position);

            ((ReceiveVoiceViewHolder) holder).rlAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tap toggles playback. Stopping clears playPosition so no queued row
                    // starts later. Starting sets playPosition to this row first, because
                    // playReceiveAudio only plays the position that matches it.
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
            // As with text rows, only FAILED shows the error view.
            Message.SentStatus sentStatus = message.getSentStatus();
            if (sentStatus == Message.SentStatus.SENDING) {//发送中...
                ((LocationViewHolder) holder).llError.setVisibility(View.GONE);
            } else if (sentStatus == Message.SentStatus.FAILED) {//失败
                ((LocationViewHolder) holder).llError.setVisibility(View.VISIBLE);
            } else if (sentStatus == Message.SentStatus.SENT) {//已发送
                ((LocationViewHolder) holder).llError.setVisibility(View.GONE);
            }
            TextWindow(((LocationViewHolder) holder).view_location, position, message);
            // Both location content types fill the same views. LocationMessage loads its map
            // snapshot from an image URI, while PlaceMessage decodes a base64 snapshot into a file
            // through getBase64. Both open the navigation route with latitude, longitude and a
            // title string.
            if (content instanceof LocationMessage) {
                final LocationMessage locationMessage = (LocationMessage) content;
                ((LocationViewHolder) holder).tv_title.setText(locationMessage.getPoi() + "");

                // Requests a 230 by 85 dp image, converted to pixels by dp2px, and shows the
                // common default colour while the snapshot loads or when it fails.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.color.common_img_def)
                        .error(R.color.common_img_def)
                        .override(CommonUtils.dp2px(mContext, 230), CommonUtils.dp2px(mContext, 85));

                Glide.with(mContext)
                        .load(locationMessage.getImgUri())
                        .apply(options)
                        .into(((LocationViewHolder) holder).iv_location);

                ((LocationViewHolder) holder).view_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/chat/NavigationLocation")
                                .withDouble("latitude", locationMessage.getLat())
                                .withDouble("longitude", locationMessage.getLng())
                                .withString("data", locationMessage.getPoi() + "")
                                .navigation();
                    }
                });
            } else if (content instanceof PlaceMessage) {
                final PlaceMessage placeMessage = (PlaceMessage) content;
                ((LocationViewHolder) holder).tv_title.setText(placeMessage.getTitle() + "");

                RequestOptions options = new RequestOptions()
                        .placeholder(R.color.common_img_def)
                        .error(R.color.common_img_def)
                        .override(CommonUtils.dp2px(mContext, 230), CommonUtils.dp2px(mContext, 85))
                        .centerCrop();

                // getBase64 returns null when the base64 text is empty or no file results, and
                // null is what Glide is then asked to load.
                Glide.with(mContext)
                        .load(getBase64(placeMessage.getBase64()))
                        .apply(options)
                        .into(((LocationViewHolder) holder).iv_location);

                ((LocationViewHolder) holder).view_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/chat/NavigationLocation")
                                .withDouble("latitude", placeMessage.getLatitude())
                                .withDouble("longitude", placeMessage.getLongitude())
                                .withString("data", placeMessage.getTitle() + "")
                                .navigation();
                    }
                });
            }
        } else if (holder instanceof SendSightViewHolder) {
            // As with images, the sending progress arrives as a decimal percentage in the message
            // extra. For example "60" shows the progress and the shadow at 60, and "100" hides the
            // progress but keeps the shadow. FAILED and SENT both clear the progress and the
            // shadow.
            final SightMessage sightMessage = (SightMessage) content;
            Message.SentStatus sentStatus = message.getSentStatus();
            if (sentStatus == Message.SentStatus.SENDING) {//发送中...
                if (!TextUtils.isEmpty(message.getExtra())) {
                    Integer progress = Integer.valueOf(message.getExtra());
                    if (progress == 100) {
                        ((SendSightViewHolder) holder).bivPic.setProgressVisible(false);
                    } else {
                        ((SendSightViewHolder) holder).bivPic.setProgressVisible(true);
                    }
                    ((SendSightViewHolder) holder).bivPic.setPercent(progress);
                    ((SendSightViewHolder) holder).bivPic.showShadow(true);
                    ((SendSightViewHolder) holder).llError.setVisibility(View.GONE);
                }
            } else if (sentStatus == Message.SentStatus.FAILED) {//失败
                ((SendSightViewHolder) holder).bivPic.setProgressVisible(false);
                ((SendSightViewHolder) holder).bivPic.showShadow(false);
                ((SendSightViewHolder) holder).llError.setVisibility(View.VISIBLE);
            } else if (sentStatus == Message.SentStatus.SENT) {//已发送
                ((SendSightViewHolder) holder).bivPic.setProgressVisible(false);
                ((SendSightViewHolder) holder).bivPic.showShadow(false);
                ((SendSightViewHolder) holder).llError.setVisibility(View.GONE);
            }
            Uri imageUrl;
            // The preview prefers the local video path, then the thumbnail, then the remote media
            // URL.
            if (sightMessage.getLocalPath() != null) {
                imageUrl = sightMessage.getLocalPath();
            } else if (sightMessage.getThumbUri() != null) {
                imageUrl = sightMessage.getThumbUri();
            } else {
                imageUrl = sightMessage.getMediaUrl();
            }
            ((SendSightViewHolder) holder).bivPic.loadImage(imageUrl);

            ((SendSightViewHolder) holder).bivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    // A tap plays the local file when the local path resolves to an existing file,
                    // and returns early. Any exception while resolving it is only printed, and the
                    // code falls through to the remote URL. If there is no remote URL either, a
                    // toast reports that the resource does not exist.
                    if (sightMessage.getLocalPath() != null) {
                        try {
                            File file = UriUtils.FileByUri(sightMessage.getLocalPath());
                            if (FileUtils.isFile(file)) {
                                intent.putExtra("data", new VideoBean(sightMessage.getLocalPath().toString(), file.getAbsolutePath(), ""));
                                mContext.startActivity(intent);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (sightMessage.getMediaUrl() != null) {
                        // The remote form of VideoBean passes the thumbnail URI as a string, or an
                        // empty string when there is none, plus a final true that the local form
                        // does not pass.
                        intent.putExtra("data", new VideoBean(UriUtils.PathByUri(sightMessage.getMediaUrl()), sightMessage.getThumbUri() != null ? sightMessage.getThumbUri().toString() : "", "", true));
                        mContext.startActivity(intent);
                    } else {
                        ToastUtils.showLong("该资源不存在");
                    }
                }
            });

            TextWindow(((SendSightViewHolder) holder).bivPic, position, message);
        } else if (holder instanceof ReCeiveSightViewHolder) {
            SightMessage sightMessage = (SightMessage) content;
            Uri imageUrl;
            // Incoming videos have no local path here, so the preview uses the thumbnail and falls
            // back to the remote media URL.
            if (sightMessage.getThumbUri() != null) {
                imageUrl = sightMessage.getThumbUri();
            } else {
                imageUrl = sightMessage.getMediaUrl();
            }

            ((ReCeiveSightViewHolder) holder).bivPic.loadImage(imageUrl);
            if (((ReCeiveSightViewHolder) holder).bivPic != null) {
                ((ReCeiveSightViewHolder) holder).bivPic.setProgressVisible(false);
                ((ReCeiveSightViewHolder) holder).bivPic.showShadow(false);
            }
            ((ReCeiveSightViewHolder) holder).llError.setVisibility(View.GONE);

            ((ReCeiveSightViewHolder) holder).bivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Incoming videos can only be played from the remote media URL; without one
                    // the same toast is shown.
                    if (sightMessage.getMediaUrl() != null) {
                        Intent intent = new Intent(mContext, VideoActivity.class);
                        intent.putExtra("data", new VideoBean(UriUtils.PathByUri(sightMessage.getMediaUrl()), sightMessage.getThumbUri() != null ? sightMessage.getThumbUri().toString() : "", "", true));
                        mContext.startActivity(intent);
                    } else {
                        ToastUtils.showLong("该资源不存在");
                    }
                }
            });

            TextWindow(((ReCeiveSightViewHolder) holder).bivPic, position, message);
        } else if (holder instanceof SendCallVideoViewHolder) {
            CallSTerminateMessage content1 = (CallSTerminateMessage) content;
            // A non-empty extra on the call-end message is shown as the call duration after a
            // label prefix. Only when it is empty does the disconnect reason choose the label.
            String extra = content1.getExtra();
            RongCallCommon.CallDisconnectedReason reason = content1.getReason();
            if (!TextUtils.isEmpty(extra)) {
                ((SendCallVideoViewHolder) holder).tvText.setText("聊天时长 " + extra);
            } else {
                // The outgoing video branch maps BUSY_LINE and REMOTE_BUSY_LINE to the busy label
                // and has a HANGUP case. REMOTE_REJECT is not listed here, so it reaches the
                // default label.
                switch (reason) {
                    case CANCEL:
                        ((SendCallVideoViewHolder) holder).tvText.setText("已取消");
                        break;
                    case REJECT:
                        ((SendCallVideoViewHolder) holder).tvText.setText("已拒绝");
                        break;
                    case BUSY_LINE:
                    case REMOTE_BUSY_LINE:
                        ((SendCallVideoViewHolder) holder).tvText.setText("对方忙线");
                        break;
                    case REMOTE_NO_RESPONSE:
                        ((SendCallVideoViewHolder) holder).tvText.setText("对方无响应");
                        break;
                    case HANGUP:
                        ((SendCallVideoViewHolder) holder).tvText.setText("已挂断");
                        break;
                    default:
                        ((SendCallVideoViewHolder) holder).tvText.setText("无响应");
                        break;
                }
            }

            ((SendCallVideoViewHolder) holder).tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If a call session exists and has become active, meaning its active time is
                    // above zero, the tap resumes the floating video window, but only when that
                    // call is with this conversation. Otherwise it starts a new single video call
                    // to mSessionId.
                    RongCallSession session = RongCallClient.getInstance().getCallSession();
                    if (session != null && session.getActiveTime() > 0) {
                        if (session.getTargetId().equals(mSessionId))
                            CallVideoFloatBoxView.onClickToResume();
                    } else {
                        RongCallKit.startSingleCall(mContext, mSessionId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                    }
                }
            });

            TextWindow(((SendCallVideoViewHolder) holder).tvText, position, message);

        } else if (holder instanceof ReceiveCallVideoViewHolder) {
            // Same layout as the outgoing video branch, but REJECT and REMOTE_REJECT share the
            // rejected label, only BUSY_LINE maps to busy, and there is no HANGUP case.
            CallSTerminateMessage content1 = (CallSTerminateMessage) content;
            String extra = content1.getExtra();
            RongCallCommon.CallDisconnectedReason reason = content1.getReason();
            if (!TextUtils.isEmpty(extra)) {
                ((ReceiveCallVideoViewHolder) holder).tvText.setText("聊天时长 " + extra);
            } else {
                switch (reason) {
                    case CANCEL:
                        ((ReceiveCallVideoViewHolder) holder).tvText.setText("已取消");
                        break;
                    case REJECT:
                    case REMOTE_REJECT:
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
                    // Same resume-or-call logic as the outgoing video row. An active call with a
                    // different target makes the tap do nothing.
                    RongCallSession session = RongCallClient.getInstance().getCallSession();
                    if (session != null && session.getActiveTime() > 0) {
                        if (session.getTargetId().equals(mSessionId))
                            CallVideoFloatBoxView.onClickToResume();
                    } else {
                        RongCallKit.startSingleCall(mContext, mSessionId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                    }
                }
            });

            TextWindow(((ReceiveCallVideoViewHolder) holder).tvText, position, message);

        } else if (holder instanceof SendCallAudioViewHolder) {
            // Audio call rows use the same reason table as incoming video rows.
            CallSTerminateMessage content1 = (CallSTerminateMessage) content;
            String extra = content1.getExtra();
            RongCallCommon.CallDisconnectedReason reason = content1.getReason();
            if (!TextUtils.isEmpty(extra)) {
                ((SendCallAudioViewHolder) holder).tvText.setText("聊天时长 " + extra);
            } else {
                switch (reason) {
                    case CANCEL:
                        ((SendCallAudioViewHolder) holder).tvText.setText("已取消");
                        break;
                    case REJECT:
                    case REMOTE_REJECT:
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
                    // For audio calls, an active session resumes the audio floating box instead of
                    // the video one, and a new call uses the audio media type.
                    RongCallSession session = RongCallClient.getInstance().getCallSession();
                    if (session != null && session.getActiveTime() > 0) {
                        if (session.getTargetId().equals(mSessionId))
                            CallFloatBoxView.onClickToResume();
                    } else {
                        RongCallKit.startSingleCall(mContext, mSessionId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                    }
                }
            });

            TextWindow(((SendCallAudioViewHolder) holder).tvText, position, message);

        } else if (holder instanceof ReceiveCallAudioViewHolder) {
            // Same label and click logic as the outgoing audio row.
            CallSTerminateMessage content1 = (CallSTerminateMessage) content;
            String extra = content1.getExtra();
            RongCallCommon.CallDisconnectedReason reason = content1.getReason();
            if (!TextUtils.isEmpty(extra)) {
                ((ReceiveCallAudioViewHolder) holder).tvText.setText("聊天时长 " + extra);
            } else {
                switch (reason) {
                    case CANCEL:
                        ((ReceiveCallAudioViewHolder) holder).tvText.setText("已取消");
                        break;
                    case REJECT:
                    case REMOTE_REJECT:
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
                    RongCallSession session = RongCallClient.getInstance().getCallSession();
                    if (session != null && session.getActiveTime() > 0) {
                        if (session.getTargetId().equals(mSessionId))
                            CallFloatBoxView.onClickToResume();
                    } else {
                        RongCallKit.startSingleCall(mContext, mSessionId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                    }
                }
            });

            TextWindow(((ReceiveCallAudioViewHolder) holder).tvText, position, message);

        } else if (holder instanceof TipViewHolder) {
            TipsMessage tipsMessage = (TipsMessage) content;
            // Tips whose extra is "verification" turn their last six characters into a blue,
            // non-underlined link that opens StrangerActivity for this conversation. For example,
            // for a 20-character tip the link covers characters 14 to 19. LinkMovementMethod is
            // needed for the span to receive taps.
            if (tipsMessage.getExtra() != null && tipsMessage.getExtra().equals("verification")) {
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(tipsMessage.getText());
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mContext, StrangerActivity.class);
                        intent.putExtra("id", mSessionId);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.common_main_blue));
                        ds.setUnderlineText(false);
                    }
                }, tipsMessage.getText().length() - 6, tipsMessage.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TipViewHolder) holder).tv_tip.setText(spannable);
                ((TipViewHolder) holder).tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                ((TipViewHolder) holder).tv_tip.setText(tipsMessage.getText() + "");
            }
            // Tip rows keep the long-press menu, although TextWindow hides forward and recall for
            // TipsMessage content.
            TextWindow(((TipViewHolder) holder).tv_tip, position, message);
        } else if (holder instanceof RecallViewHolder) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                // Outgoing recalls offer re-editing only while MessageConfig still holds content
                // stored under the recall time and no more than 5 * 60 * 1000 = 300000 ms have
                // passed since the recall. For example, a recall at t bound at t + 299000 ms shows
                // the link, while at t + 301000 ms it shows plain text. The age is checked when
                // the row is bound, not when the link is tapped.
                final RecallNotificationMessage recallMessage = (RecallNotificationMessage) message.getContent();
                if (MessageConfig.getRecallContent(recallMessage.getRecallTime()) != null
                        && System.currentTimeMillis() - recallMessage.getRecallTime() <= 5 * 60 * 1000) {
                    Spannable spannable = Spannable.Factory.getInstance().newSpannable("你撤回了一条消息 重新编辑");
                    // The span covers offsets 9 to 13: the first eight characters form the recall
                    // notice, offset 8 is the space, and the last four characters are the re-edit
                    // link.
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (onSessionListener != null)
                                onSessionListener.againEdit(((RecallViewHolder) holder).tv_tip, MessageConfig.getRecallContent(recallMessage.getRecallTime()));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.common_main_blue));
                            ds.setUnderlineText(false);
                        }
                    }, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ((RecallViewHolder) holder).tv_tip.setText(spannable);
                    ((RecallViewHolder) holder).tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    ((RecallViewHolder) holder).tv_tip.setText("你撤回了一条消息");
                }
            } else {
                ((RecallViewHolder) holder).tv_tip.setText("该消息已撤回");
            }

        } else if (holder instanceof SendRedPacketViewHolder) {
            // StringUtil.showName formats the blessing before display. A tap hands the message and
            // the packet id to the listener instead of opening a screen here.
            final RedPacketMessage redPacketMessage = (RedPacketMessage) content;
            SendRedPacketViewHolder viewHolder = (SendRedPacketViewHolder) holder;
            viewHolder.tv_blessing.setText(StringUtil.showName(redPacketMessage.getBlessing()));
            viewHolder.red_packge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSessionListener != null) onSessionListener.OnSendRedPacketClickListener(message, redPacketMessage.getPacketId());
                }
            });
            TextWindow(((SendRedPacketViewHolder) holder).red_packge, position, message);
        } else if (holder instanceof ReCeiveRedPacketViewHolder) {
            final RedPacketMessage redPacketMessage = (RedPacketMessage) content;
            // For received red packets the message's listened flag records whether the packet has
            // been opened. It switches both the background and the label between the opened and
            // unopened looks.
            boolean listened = message.getReceivedStatus().isListened();
            ReCeiveRedPacketViewHolder viewHolder = (ReCeiveRedPacketViewHolder) holder;
            if (listened) {
                viewHolder.red_packge.setBackgroundResource(R.mipmap.chat_red_packet_receive_bg);
                viewHolder.tv_details.setText("查看详情 >");
            } else {
                viewHolder.red_packge.setBackgroundResource(R.mipmap.chat_red_packet_send_bg);
                viewHolder.tv_details.setText("查看红包");
            }
            viewHolder.tv_blessing.setText(StringUtil.showName(redPacketMessage.getBlessing()));
            viewHolder.red_packge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSessionListener != null)
                        onSessionListener.OnReceiveRedPacketClickListener(message, redPacketMessage.getPacketId());
                }
            });
            TextWindow(((ReCeiveRedPacketViewHolder) holder).red_packge, position, message);
        } else if (holder instanceof SendRedDemolitionViewHolder) {
            // RedPacketMessage with flag 2 is a claim notice. It gets text only when the friend
            // record exists, because the notice is built from the friend's display name.
            if (friend != null) {
                String tip = "你领取了" + friend.showName() + "的红包";
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(tip);
                spannable.setSpan(new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        textPaint.setColor(mContext.getResources().getColor(R.color.common_red));
                        textPaint.setUnderlineText(false);
                    }
                }, tip.length() - 2, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((SendRedDemolitionViewHolder) holder).tv_tip.setText(spannable);
            }
            TextWindow(((SendRedDemolitionViewHolder) holder).tv_tip, position, message);
        } else if (holder instanceof ReceiveRedDemolitionViewHolder) {
            if (friend != null) {
                String tip = friend.showName() + "领取了你的红包";
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(tip);
                spannable.setSpan(new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        textPaint.setColor(mContext.getResources().getColor(R.color.common_red));
                        textPaint.setUnderlineText(false);
                    }
                }, tip.length() - 2, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ReceiveRedDemolitionViewHolder) holder).tv_tip.setText(spannable);
            }
            TextWindow(((ReceiveRedDemolitionViewHolder) holder).tv_tip, position, message);
        } else if (holder instanceof SendTransferViewHolder) {
            // Transfers are RedPacketMessage with flag 3. The amount label is the formatted amount
            // followed by the yuan character.
            final RedPacketMessage redPacketMessage = (RedPacketMessage) content;
            SendTransferViewHolder viewHolder = (SendTransferViewHolder) holder;

            viewHolder.tv_amount.setText(StringUtil.showName(redPacketMessage.getAmount()) + "元");
            viewHolder.tv_blessing.setText(StringUtil.showName(redPacketMessage.getBlessing()));
            viewHolder.red_packge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, RedConfirmTransferActivity.class);
                    intent.putExtra("id", mSessionId);
                    // Type 1 marks the sender's view of the transfer. Only this side also passes
                    // the whole RedPacketMessage as "data"; both sides pass id, amount, blessing
                    // and send time.
                    intent.putExtra("type", 1);//发送者
                    intent.putExtra("data", redPacketMessage);
                    intent.putExtra("amount", redPacketMessage.getAmount());
                    intent.putExtra("blessing", redPacketMessage.getBlessing());
                    intent.putExtra("time", redPacketMessage.getSendTime());
                    mContext.startActivity(intent);
                }
            });
            TextWindow(((SendTransferViewHolder) holder).red_packge, position, message);
        } else if (holder instanceof ReCeiveTransferViewHolder) {
            final RedPacketMessage redPacketMessage = (RedPacketMessage) content;
            ReCeiveTransferViewHolder viewHolder = (ReCeiveTransferViewHolder) holder;
            viewHolder.tv_amount.setText(StringUtil.showName(redPacketMessage.getAmount()) + "元");
            viewHolder.tv_blessing.setText(StringUtil.showName(redPacketMessage.getBlessing()));
            viewHolder.red_packge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, RedConfirmTransferActivity.class);
                    intent.putExtra("id", mSessionId);
                    // Type 2 marks the receiver's view, which receives the same fields except the
                    // message object itself.
                    intent.putExtra("type", 2);//接受者
                    intent.putExtra("amount", redPacketMessage.getAmount());
                    intent.putExtra("blessing", redPacketMessage.getBlessing());
                    intent.putExtra("time", redPacketMessage.getSendTime());
                    mContext.startActivity(intent);
                }
            });
            TextWindow(((ReCeiveTransferViewHolder) holder).red_packge, position, message);
        } else if (holder instanceof LinkViewHolder) {
            final LinkMessage linkMessage = (LinkMessage) content;
            LinkViewHolder viewHolder = (LinkViewHolder) holder;
            Message.SentStatus sentStatus = message.getSentStatus();
            // Link rows use the same status rule, so only FAILED shows the error view.
            if (sentStatus == Message.SentStatus.SENDING) {//发送中...
                viewHolder.llError.setVisibility(View.GONE);
            } else if (sentStatus == Message.SentStatus.FAILED) {//失败
                viewHolder.llError.setVisibility(View.VISIBLE);
            } else if (sentStatus == Message.SentStatus.SENT) {//已发送
                viewHolder.llError.setVisibility(View.GONE);
            }
            viewHolder.tv_title.setText(StringUtil.showName(linkMessage.getTitle()));
            // Shows the extra text, but falls back to the formatted link URL when
            // StringUtil.isNull reports the extra as null.
            viewHolder.tv_content.setText(StringUtil.isNull(linkMessage.getExtra()) ? StringUtil.showName(linkMessage.getLinkUrl()) : linkMessage.getExtra());

            // The share icon doubles as placeholder and error image, so links without a usable
            // image URL still show a picture.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.chat_share)
                    .placeholder(R.mipmap.chat_share);
            Glide.with(mContext)
                    .load(linkMessage.getImgUrl())
                    .apply(options)
                    .into(viewHolder.iv_image);

            // Opens the link's URL in WebViewActivity when the card is tapped.
            viewHolder.view_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", linkMessage.getLinkUrl());
                    mContext.startActivity(intent);
                }
            });
            TextWindow(((LinkViewHolder) holder).view_main, position, message);
        } else if (holder instanceof BusinessCardViewHolder) {
            final BusinessCardMessage cardMessage = (BusinessCardMessage) content;
            BusinessCardViewHolder viewHolder = (BusinessCardViewHolder) holder;
            // Business cards show another user's head image, name and id. A tap opens that user's
            // detail page, not the sender's.
            viewHolder.iv_friend_head.loadHeadImage(cardMessage.getFriendHeaderImgUrl());
            viewHolder.tv_friend_name.setText(StringUtil.showName(cardMessage.getFriendUserName()));
            viewHolder.tv_friend_id.setText(StringUtil.showName(cardMessage.getFriendId()));
            viewHolder.view_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppManager.getInstance().startPersonalDetailed(cardMessage.getFriendId());
                }
            });
            TextWindow(((BusinessCardViewHolder) holder).view_main, position, message);
        } else if (holder instanceof GodViewHolder) {
            final GodCommentMessage godCommentMessage = (GodCommentMessage) content;
            GodViewHolder viewHolder = (GodViewHolder) holder;
            // Shows the comment text when present. Otherwise it shows a fallback label followed by
            // "#" and the comment's name.
            String text = godCommentMessage.getContext();
            if (!TextUtils.isEmpty(text)) {
                viewHolder.tv_content.setText(text);
            } else {
                viewHolder.tv_content.setText("来自 #" + godCommentMessage.getGodCommentName());
            }
            if (!TextUtils.isEmpty(godCommentMessage.getFileUrl())) {
                // The file URL string is parsed into resource entries. Only the first entry is
                // shown, with its thumbnail preferred over its source; the image view is hidden
                // when parsing gives nothing or the URL is empty.
                List<ResourcesBean> beans = ResourcesHelperUtil.resolve(godCommentMessage.getFileUrl());
                if (beans != null && beans.size() > 0) {
                    ResourcesBean bean = beans.get(0);
                    String source = bean.getThumbnail() == null ? bean.getSource() : bean.getThumbnail();
                    viewHolder.iv_content.loadDefImage(source);
                    viewHolder.iv_content.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_content.setVisibility(View.GONE);
                }
            } else {
                viewHolder.iv_content.setVisibility(View.GONE);
            }
            viewHolder.view_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the comment id and the message extra to the comment detail route.
                    ARouter.getInstance().build("/comment/activity/details")
                            .withString("id", godCommentMessage.getGodsCommentId())
                            .withString("data", godCommentMessage.getExtra())
                            .navigation();
                }
            });
            TextWindow(((GodViewHolder) holder).view_main, position, message);
        } else if (holder instanceof FileViewHolder) {
            // File rows serve both directions, so direction is computed here and used for the
            // status display and the tap behaviour.
            boolean isSend = message.getMessageDirection() == Message.MessageDirection.SEND;
            final FileMessage fileMessage = (FileMessage) content;
            FileViewHolder fileHolder = (FileViewHolder) holder;
            fileHolder.tv_file_name.setText(StringUtil.showName(fileMessage.getName()));
            fileHolder.tv_file_size.setText(FileUtils.getDataSize(fileMessage.getSize()));
            // FileType maps the file's type to a mode: 1 zip, 2 presentation, 3 document, 4
            // spreadsheet. Every other mode gets the unknown-file icon.
            int typeMode = FileType.getTypeMode(fileMessage.getType());
            int resIcon;
            switch (typeMode) {
                case 1:
                    resIcon = R.mipmap.chat_file_zip;
                    break;
                case 2:
                    resIcon = R.mipmap.chat_file_ppt;
                    break;
                case 3:
                    resIcon = R.mipmap.chat_file_word;
                    break;
                case 4:
                    resIcon = R.mipmap.chat_file_xslx;
                    break;
                default:
                    resIcon = R.mipmap.chat_file_unknown;
                    break;
            }
            fileHolder.iv_file.setImageResource(resIcon);

            // The progress field is read as a percentage. The bar shows it until it reaches 100
            // and is then reset to 0, so a finished transfer shows an empty bar. For example, 42
            // sets the bar to 42 and, while sending, the label to "42%"; at 100 both the bar and
            // the label are cleared.
            int progress = fileMessage.progress;
            fileHolder.progress_file.setProgress(progress);
            if (progress >= 100) {
                fileHolder.progress_file.setProgress(0);
            }
            if (isSend) {
                Message.SentStatus sentStatus = message.getSentStatus();
                if (sentStatus == Message.SentStatus.SENDING) {//发送中...
                    fileHolder.tv_progress.setText(progress < 100 ? progress + "%" : "");
                    fileHolder.iv_state.setImageResource(R.mipmap.chat_file_start);
                    // While sending, the state icon shows only while the message extra is null.
                    // The icon's own tap handler sets the extra to "0", so after a cancel the icon
                    // stays hidden on later binds.
                    fileHolder.iv_state.setVisibility(fileMessage.getExtra() != null ? View.GONE : View.VISIBLE);
                    fileHolder.llError.setVisibility(View.GONE);
                } else if (sentStatus == Message.SentStatus.FAILED) {//失败
                    fileHolder.tv_progress.setText("");
                    fileHolder.iv_state.setVisibility(View.GONE);
                    fileHolder.llError.setVisibility(View.VISIBLE);
                } else if (sentStatus == Message.SentStatus.SENT) {//已发送
                    fileHolder.tv_progress.setText("");
                    fileHolder.iv_state.setVisibility(View.GONE);
                    fileHolder.llError.setVisibility(View.GONE);
                }
            } else {
                fileHolder.tv_progress.setText("");
                fileHolder.iv_state.setVisibility(View.GONE);
                fileHolder.llError.setVisibility(View.GONE);
            }

            fileHolder.view_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a sent file, a tap opens the local copy when it still exists on disk.
                    // Otherwise, and always for received files, the media URL, the row position
                    // and the message go to downloadFile; without a listener the tap does nothing.
                    if (isSend) {
                        Uri localPath = fileMessage.getLocalPath();
                        File file = UriUtils.FileByUri(localPath);
                        if (FileUtils.isFile(file)) {
                            OpenFileUtil.openFileByPath(mContext, localPath.getPath());
                            return;
                        }
                    }
                    if (onSessionListener != null) {
                        Uri mediaUrl = fileMessage.getMediaUrl();
                        onSessionListener.downloadFile(v, mediaUrl, position, fileMessage);
                    }
                }
            });

            fileHolder.iv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling acts only when the local file exists and a listener is set. It
                    // marks the extra and hides the icon immediately, then passes the local path
                    // to cancalFile.
                    Uri localPath = fileMessage.getLocalPath();
                    File file = UriUtils.FileByUri(localPath);
                    if (FileUtils.isFile(file)) {
                        if (onSessionListener != null) {
                            fileMessage.setExtra("0");
                            fileHolder.iv_state.setVisibility(View.GONE);
                            onSessionListener.cancalFile(file.getPath());
                        }
                    }
                }
            });

            TextWindow(((FileViewHolder) holder).view_main, position, message);
        }
    }


    /**
     * Decodes base64 text into a file through ResourceUtils and returns a URI for that file. It
     * returns null for empty text, or when no file was produced or the file does not exist.
     */
    public Uri getBase64(String content) {
        if (!TextUtils.isEmpty(content)) {
            File file = ResourceUtils.base64ToFile(content);
            if (file != null && file.exists()) {
                return UriUtils.uriByFile(file);
            }
        }
        return null;
    }

    /**
     * 播放接收音频自动播放下一条未播放的语音
     *
     * @param holder
     * @param position
     */
    private void playReceiveAudio(final ReceiveVoiceViewHolder holder, final int position) {
        // Only the row queued in playPosition plays, so calling this from every bind is harmless.
        // Clearing the field before anything else keeps a second bind of the same row from
        // starting the audio again.
        if (position != playPosition) {
            return;
        }
        playPosition = -1;
        final Message message = mData.get(position);
        VoiceMessage content = (VoiceMessage) message.getContent();
        // Marks the message as listened in memory, persists the status through RongIMClient with
        // no callback, and hides the unlistened marker, all before playback begins.
        message.getReceivedStatus().setListened();
        RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), message.getReceivedStatus(), null);
        holder.view_un_listen.setVisibility(View.GONE);
        AudioPlayManager.getInstance(false).startPlay(mContext, content.getUri(), new IAudioPlayListener() {

            @Override
            public void onStart(Uri uri) {
                if (holder.spinner != null) {
                    holder.spinner.start();
                }
            }

            @Override
            public void onStop(Uri uri) {
                if (holder.spinner != null) {
                    holder.spinner.stop();
                    holder.spinner.selectDrawable(0);
                }
            }

            @Override
            public void onComplete(Uri uri) {
                // On completion the player is stopped explicitly before the animation is reset and
                // the next message is looked for.
                AudioPlayManager.getInstance(false).stopPlay();
                // Auto-advance runs only when the holder has a spinner. Without one, playPosition
                // stays at the -1 set when playback began, so the chain ends there.
                if (holder.spinner != null) {
                    holder.spinner.stop();
                    holder.spinner.selectDrawable(0);
                    boolean isPlayNext = false;
                    for (int i = position + 1; i < mData.size(); i++) {
                        Message message = mData.get(i);
                        if (message.getContent() instanceof VoiceMessage && message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isListened()) {
                            // Queuing the next unlistened voice message and calling
                            // notifyDataSetChanged is what starts it: the rebind of that row
                            // reaches playReceiveAudio with a matching position. The scan only
                            // looks at later rows and checks content type, direction and the
                            // listened flag.
                            playPosition = i;
                            isPlayNext = true;
                            notifyDataSetChanged();
                            break;
                        }

                    }
                    // When no later unlistened received voice message exists, the chain ends with
                    // nothing queued.
                    if (!isPlayNext) {
                        playPosition = -1;
                    }
                }
            }
        });
    }

    /**
     * 聚合浏览图片
     *
     * @param view
     * @param message
     */
    private void clickImage(View view, Message message) {
        // Collects the conversation's images so the viewer can page through them, starting at the
        // tapped one. Nothing opens until the asynchronous history query succeeds.
        List<Uri> uris = new ArrayList<>();
        List<String> types = new ArrayList<String>();
        types.add("RC:ImgMsg");
        types.add("RC:GIFMsg");
        // Asks for up to 999 image and GIF messages of this private conversation, older than the
        // current time, in the FRONT direction.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, mSessionId, types, System.currentTimeMillis(), 999, RongCommonDefine.GetMessageDirection.FRONT,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (null == messages)
                            return;
                        // The list is reversed before scanning, so index and URI order follow the
                        // reversed order.
                        Collections.reverse(messages);
                        int messageId = message.getMessageId();
                        // Stays 0 when the tapped message id is not among the results, so the
                        // viewer then opens at the first image.
                        int index = 0;
                        for (int i = 0; i < messages.size(); i++) {
                            Message item = messages.get(i);
                            if (item != null) {
                                int currentId = item.getMessageId();
                                MessageContent content = item.getContent();
                                if (messageId == currentId) {
                                    index = i;
                                }
                                if (content instanceof ImageMessage) {
                                    // Only remote URIs are collected for the viewer, even where
                                    // the row itself was drawn from a thumbnail or a local GIF.
                                    uris.add(((ImageMessage) content).getRemoteUri());
                                } else if (content instanceof GIFMessage) {
                                    uris.add(((GIFMessage) content).getRemoteUri());
                                }
                            }
                        }
                        // Maps the starting index to the tapped view, so the viewer can link that
                        // position to the thumbnail that was tapped.
                        SparseArray<ImageView> imgs = new SparseArray<>();
                        imgs.put(index, (ImageView) view);
                        iwHelper.show((ImageView) view, imgs, uris);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }

    /**
     * 长按弹框
     *
     * @param view
     */
    private void TextWindow(View view, final int position, final Message message) {
        // Each touch event stores the raw screen coordinates in the shared SessionManager.
        // Returning false lets the view's click and long-click handling continue, so the
        // long-press menu can later appear where the finger went down.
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
            public boolean onLongClick(View view) {
                // The menu items are built on each long press, so their visibility reflects the
                // message's state at that moment. Delete is always offered; the other items depend
                // on the content and send status.
                boolean recall = session.isRecall(message);
                MessageContent content = message.getContent();
                Message.SentStatus sentStatus = message.getSentStatus();
                BasePositionPopWindow.Builder builder = new BasePositionPopWindow.Builder(mContext)
                        .addView("复制", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow popWindow, View convertView, String content) {
                                // Copy is visible only for TextMessage content, and
                                // session.clipboard performs the copy.
                                session.clipboard(message);
                            }

                        }, message.getContent() instanceof TextMessage ? View.VISIBLE : View.GONE)
                        .addView(AppShareUtils.getSpeaker() ? "听筒" : "扬声器", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow popWindow, View convertView, String content) {
                                // Visible only for voice messages. The label names the output the
                                // toggle will switch to, chosen from AppShareUtils.getSpeaker at
                                // the time the menu is built.
                                AppShareUtils.setSpeaker();
                            }

                        }, content instanceof VoiceMessage ? View.VISIBLE : View.GONE)
                        .addView("转发", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow popWindow, View convertView, String content) {
                                // Forward is hidden for failed messages, call records, tips and
                                // red-packet messages of every flag.
                                session.forward(message);
                            }

                        }, (sentStatus == Message.SentStatus.FAILED || content instanceof CallSTerminateMessage || content instanceof TipsMessage || content instanceof RedPacketMessage) ? View.GONE : View.VISIBLE)
                        .addView("撤回", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow popWindow, View convertView, String content) {
                                // Recall uses the forward rules and is also hidden for received
                                // messages and whenever session.isRecall rejects the message. The
                                // actual recall is delegated to the listener.
                                if (onSessionListener != null)
                                    onSessionListener.recallMessage(convertView, position, message);
                            }

                        }, (sentStatus == Message.SentStatus.FAILED || message.getMessageDirection() == Message.MessageDirection.RECEIVE || content instanceof CallSTerminateMessage || content instanceof TipsMessage || content instanceof RedPacketMessage || !recall) ? View.GONE : View.VISIBLE)
                        .addView("删除", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow popWindow, View convertView, String content) {
                                // Deletes through deleteChatMessage with the position from the
                                // last bind.
                                deleteChatMessage(message, position);
                            }

                        });
                BasePositionPopWindow build = builder.build();
                // Shows the popup at the coordinates recorded by the touch listener, which has run
                // for the touch that started this long press.
                build.showChoosePopupWindow(view, session.getDownX(), session.getDownY());
                // Returning true consumes the long press, so the view's normal click does not also
                // fire for it.
                return true;
            }
        });
    }

    /**
     * 删除会话中的消息
     *
     * @param message
     */
    public void deleteChatMessage(Message message, final int position) {
        // The list changes only after RongIMClient reports success, and a failure is ignored, so
        // the row stays. The position used is the one captured when the menu was built.
        RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Keeps playPosition pointing at the same message after removal. For example, with
                // playPosition 7, deleting row 3 makes it 6, deleting row 7 clears it to -1, and
                // deleting row 9 leaves it at 7.
                mData.remove(position);
                if (position < playPosition) {
                    playPosition--;
                } else if (position == playPosition) {
                    playPosition = -1;
                }
                // A full refresh is used because removing a row can change whether the following
                // row shows its time label.
                notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Shows a time label on the first row and on any row sent more than 5 * 60 * 1000 = 300000 ms
     * after the previous row. For example, a previous message at 10:00:00 hides the label at
     * 10:04:59 and shows it at 10:05:01.
     */
    private void setTime(TextView tv_time, Message message, int position) {
        long time = message.getSentTime();
        if (position > 0) {
            Message message1 = mData.get(position - 1);
            long time1 = message1.getSentTime();
            if (time - time1 > 5 * 60 * 1000) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(DateUtil.showDate(time));

            } else {
                tv_time.setVisibility(View.GONE);
            }
        } else {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(DateUtil.showDate(time));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, although the other methods read mData without this check.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the layout id that onCreateViewHolder inflates, choosing it from the content
        // class and, for most types, the direction. Tips and recall notices have one type for both
        // directions.
        final Message message = mData.get(position);
        MessageContent content = message.getContent();
        boolean isSend = message.getMessageDirection() == Message.MessageDirection.SEND;
        if (content instanceof TextMessage) {
            return isSend ? SEND_TEXT : RECEIVE_TEXT;
        } else if (content instanceof ImageMessage || content instanceof GIFMessage) {
            return isSend ? SEND_IMAGE : RECEIVE_IMAGE;
        } else if (content instanceof VoiceMessage) {
            return isSend ? SEND_VOICE : RECEIVE_VOICE;
        } else if (content instanceof LocationMessage || content instanceof PlaceMessage) {
            return isSend ? SEND_LOCATION : RECEIVE_LOCATION;
        } else if (content instanceof SightMessage) {
            return isSend ? SEND_VIDEO : RECEIVE_VIDEO;
        } else if (content instanceof TipsMessage) {
            return TIP_MSG;
        } else if (content instanceof CallSTerminateMessage) {
            // A call-end message whose media type is neither video nor audio falls through to the
            // unsupported-message layout.
            CallSTerminateMessage content1 = (CallSTerminateMessage) content;
            if (content1.getMediaType() == RongCallCommon.CallMediaType.VIDEO) {
                return isSend ? SEND_CALL_VIDEO : RECEIVE_CALL_VIDEO;
            } else if (content1.getMediaType() == RongCallCommon.CallMediaType.AUDIO) {
                return isSend ? SEND_CALL_AUDIO : RECEIVE_CALL_AUDIO;
            }
        } else if (content instanceof RedPacketMessage) {
            // The flag selects the kind of money message: 1 is a red packet, 2 a claim notice and
            // 3 a transfer. Any other flag falls through to the unsupported-message layout.
            int flag = ((RedPacketMessage) content).getFlag();
            if (flag == 1) {
                return isSend ? SEND_RED_PACKET : RECEIVE_RED_PACKET;
            } else if (flag == 2) {
                return isSend ? SEND_DEMOLITION_RED_PACKET : RECEIVE_DEMOLITION_RED_PACKET;
            } else if (flag == 3) {
                return isSend ? SEND_TRANSFER : RECEIVE_TRANSFER;
            }
        } else if (content instanceof LinkMessage) {
            return isSend ? SEND_LINK : RECEIVE_LINK;
        } else if (content instanceof RecallNotificationMessage) {
            return RECALL_MSG;
        } else if (content instanceof BusinessCardMessage) {
            return isSend ? SEND_BUSINESS : RECEIVE_BUSINESS;
        } else if (content instanceof GodCommentMessage) {
            return isSend ? SEND_GOD : RECEIVE_GOD;
        } else if (content instanceof FileMessage) {
            return isSend ? SEND_FILE : RECEIVE_FILE;
        }
        return UNDEFINE_MSG;
    }

    public void addItem(Message message) {
        // Appends at the end and announces only that insertion. The new row's time label is
        // computed against the previous row when it is bound.
        mData.add(mData.size(), message);
        notifyItemInserted(mData.size() - 1);
    }

    public void setOnSessionListener(OnSessionListener onSessionListener) {
        // Replaces any earlier listener. Each callback site checks for null at the moment of use.
        this.onSessionListener = onSessionListener;
    }

    /**
     * Callback for clicks wired through addOnClickListener, reporting the adapter, the clicked
     * view and the position captured when the listener was attached.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(SessionAdapter adapter, View view, int position);
    }

    /**
     * Actions the adapter delegates to its host: file download and cancel, recall, re-editing a
     * recalled message, and taps on red packets. downloadFile's third argument is the row
     * position.
     */
    public interface OnSessionListener {
        /**
         * 下载文件
         *
         * @param view
         * @param id          文件地址
         * @param type        列表位置
         * @param fileMessage
         */
        void downloadFile(View view, Uri id, int type, FileMessage fileMessage);

        /**
         * 重新编辑
         *
         * @param contents
         */
        void againEdit(View view, String contents);

        /**
         * 撤回
         *
         * @param itemView
         * @param position
         * @param message
         */
        void recallMessage(View itemView, int position, Message message);

        /**
         * 点击收到的红包
         *
         * @param message
         * @param packetId
         */
        void OnReceiveRedPacketClickListener(Message message, String packetId);


        /**
         * 点击发送的红包
         *
         * @param message
         * @param packetId
         */
        void OnSendRedPacketClickListener(Message message, String packetId);

        /**
         * Receives the local file path when the pending-file control is tapped and the local file
         * exists.
         */
        void cancalFile(String path);
    }
}
