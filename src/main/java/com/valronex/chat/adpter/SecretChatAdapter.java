/*
 * Renders a private secret-chat conversation in a RecyclerView. getItemViewType maps each Message
 * to a layout resource id based on its content class, its SecretMessage flag and its direction.
 * onCreateViewHolder inflates that same id and picks the matching holder, and onBindViewHolder
 * fills the holder and wires its clicks and long-press menu. The message list is shared by
 * reference with the caller and is changed here by addItem and deleteChatMessage. Received voice
 * clips play through the shared AudioPlayManager, and playPosition marks the row that should start
 * playing the next time it is bound, which is how playback moves on to the next clip.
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
import chat.valronex.base.bean.VideoBean;
import chat.valronex.base.widget.BasePositionPopWindow;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.valronex.chat.R;
import com.valronex.chat.activity.RedConfirmTransferActivity;
import com.valronex.chat.activity.StrangerActivity;
import com.valronex.chat.adpter.viewholder.BaseSessionViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveImageViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveSecretTransferViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveSightViewHolder;
import com.valronex.chat.adpter.viewholder.RecallViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveTextViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveVoiceViewHolder;
import com.valronex.chat.adpter.viewholder.SendImageViewHolder;
import com.valronex.chat.adpter.viewholder.SendSecretTransferViewHolder;
import com.valronex.chat.adpter.viewholder.SendSightViewHolder;
import com.valronex.chat.adpter.viewholder.SendTextViewHolder;
import com.valronex.chat.adpter.viewholder.SendVoiceViewHolder;
import com.valronex.chat.adpter.viewholder.TipViewHolder;
import com.valronex.chat.adpter.viewholder.UndefineMsgViewHolder;
import com.valronex.chat.bean.manager.MessageConfig;
import com.valronex.chat.bean.manager.SessionManager;
import com.valronex.chat.bean.message.SecretMessage;
import com.valronex.chat.bean.message.TipsMessage;
import com.valronex.chat.listener.IChatResendSend;
import com.valronex.chat.widget.LinksSpan;
import com.valronex.common.audio.AudioPlayManager;
import com.valronex.common.audio.IAudioPlayListener;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.ResourceUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UriUtils;
import com.lqr.emoji.MoonUtils;

import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SecretChatAdapter extends RecyclerView.Adapter<BaseSessionViewHolder> {
    public static final String TAG = "tag_SecretChatAdapter";
    private Context mContext;
    private List<Message> mData;
    public OnSessionListener onSessionListener;
    private ImageWatcherHelper iwHelper;
    private String mSessionId;
    /**
     * Holds the raw screen coordinates of the most recent touch on a bubble. The touch listener in
     * TextWindow writes them, and the long-press handler reads them back to place the popup where
     * the finger went down.
     */
    private SessionManager session;
    private LayoutInflater inflater;
    private IChatResendSend iChatResendSend;
    /**
     * Adapter index of the received voice row that should start playing when it is next bound, or
     * -1 for none. A tap or auto-advance sets it, playReceiveAudio clears it before playing, and
     * deleteChatMessage shifts it so it keeps pointing at the same message.
     */
    private int playPosition = -1;

    /**
     * Each view type is the layout resource id itself, so onCreateViewHolder can inflate viewType
     * directly without a lookup table. Every constant names a different layout, so the ids stay
     * distinct and each one selects exactly one holder class.
     */
    private static final int SEND_TEXT = R.layout.chat_item_session_text_send;
    private static final int RECEIVE_TEXT = R.layout.chat_item_session_text_receive;
    private static final int SEND_IMAGE = R.layout.chat_item_session_image_send;
    private static final int RECEIVE_IMAGE = R.layout.chat_item_session_image_receive;
    private static final int UNDEFINE_MSG = R.layout.chat_item_session_no_support_msg_type;
    private static final int TIP_MSG = R.layout.chat_item_session_tip_msg_type;
    private static final int SEND_VOICE = R.layout.chat_item_session_audio_send;
    private static final int RECEIVE_VOICE = R.layout.chat_item_session_audio_receive;
    private static final int SEND_VIDEO = R.layout.chat_item_session_video_send;
    private static final int RECEIVE_VIDEO = R.layout.chat_item_session_video_receive;
    private static final int SEND_TRANSFER = R.layout.chat_item_session_transfer_send;
    private static final int RECEIVE_TRANSFER = R.layout.chat_item_session_transfer_receive;
    private static final int RECALL_MSG = R.layout.chat_item_session_recall_msg_type;

    /**
     * The list is stored by reference, so the caller and this adapter share every add and remove.
     * The id is the target of the private conversation: it is used for the history query in
     * clickImage and is passed as the "id" extra to the activities started from this adapter.
     */
    public SecretChatAdapter(Context context, ImageWatcherHelper iwHelper, List<Message> data, String id) {
        mContext = context;
        mData = data;
        this.iwHelper = iwHelper;
        this.mSessionId = id;
        session = new SessionManager(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Optional. While it is null, tapping a failed message's error mark does nothing and the mark
     * stays visible.
     */
    public void setiChatResendSend(IChatResendSend iChatResendSend) {
        this.iChatResendSend = iChatResendSend;
    }

    @Override
    public BaseSessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates against the parent with attachToRoot false, so the parent's layout params apply
        // but RecyclerView attaches the view itself, as it requires.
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
        } else if (viewType == SEND_VIDEO) {
            return new SendSightViewHolder(view);
        } else if (viewType == RECEIVE_VIDEO) {
            return new ReCeiveSightViewHolder(view);
        } else if (viewType == SEND_TRANSFER) {
            return new SendSecretTransferViewHolder(view);
        } else if (viewType == RECEIVE_TRANSFER) {
            return new ReCeiveSecretTransferViewHolder(view);
        } else if (viewType == TIP_MSG) {
            return new TipViewHolder(view);
        } else if (viewType == RECALL_MSG) {
            return new RecallViewHolder(view);
        } else {
            // Reached for UNDEFINE_MSG and for any id not listed above, so an unknown message kind
            // still gets a placeholder row instead of failing.
            return new UndefineMsgViewHolder(view);
        }
    }

    /**
     * 超链接拦截处理
     *
     * @param textView
     */
    private void interceptHyperLink(TextView textView) {
        CharSequence text = textView.getText();
        // Only Spannable text can carry URLSpans. Text that was set as a plain String has no
        // spans, so the view is left unchanged.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) text;
            URLSpan[] urlSpanArray = spannable.getSpans(0, end, URLSpan.class);

            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // The copy holds the same span objects. Only the URLSpans are removed from it, and the
            // URL ranges are given back as LinksSpan. Other spans, such as emoji ImageSpans, stay
            // on the new text.
            for (URLSpan urlSpan : urlSpanArray) {
                builder.removeSpan(urlSpan);
                // Start and end are read from the original spannable because the span has just
                // been removed from the builder, where getSpanStart would now return -1.
                builder.setSpan(new LinksSpan(mContext, urlSpan.getURL()), spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(builder);
        }
    }

    /**
     * 获取资源
     */
    public Uri getResource(Message message) {
        MessageContent content = message.getContent();
        if (!(content instanceof SecretMessage)) {
            return null;
        }
        boolean isSend = message.getMessageDirection() == Message.MessageDirection.SEND;
        SecretMessage secretMessage = (SecretMessage) content;
        // The local path is only tried for SEND messages. Checking that the file still exists lets
        // a sent item whose local copy was deleted fall back to its remote sources.
        if (isSend && secretMessage.getLocalPath() != null
                && UriUtils.FileByUri(secretMessage.getLocalPath()) != null && FileUtils.isFile(UriUtils.FileByUri(secretMessage.getLocalPath()))) {
            return secretMessage.getLocalPath();
        } else if (secretMessage.getThumPath() != null) {
            return secretMessage.getThumPath();
        } else if (secretMessage.getMediaUrl() != null) {
            return secretMessage.getMediaUrl();
        } else {
            return getBase64(secretMessage);
        }
    }

    /**
     * 将base64 转成文件返回资源
     *
     * @param secretMessage
     * @return
     */
    public Uri getBase64(SecretMessage secretMessage) {
        // Decodes the inline base64 payload to a file through ResourceUtils and returns that
        // file's Uri. A null or empty payload, or a file that could not be written, yields null.
        // This runs on every bind or playback that reaches this fallback.
        String data = secretMessage.getBase64();
        if (!TextUtils.isEmpty(data)) {
            File file = ResourceUtils.base64ToFile(data);
            if (file != null && file.exists()) {
                return UriUtils.uriByFile(file);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseSessionViewHolder holder, final int position) {
        // Each holder type is filled by the branch below that matches it. The listeners capture
        // this bind's position and message, and a later bind of the same holder replaces them.
        Message message = mData.get(position);
        // setTime compares this message with the one before it in the list, so whether a timestamp
        // shows depends on the neighbouring row as well as on this one.
        setTime(holder.tvTime, message, position);
        //获得消息的类型
        MessageContent content = message.getContent();
        //如果失败
        if (holder.llError != null) {
            // The listener is set again on every bind, so a recycled holder never keeps a listener
            // from an earlier message. Holders with no error view skip this step.
            holder.llError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iChatResendSend != null) {
                        // Hides the error mark before asking for a resend so it cannot be tapped
                        // twice for the same attempt. The callback receives the adapter position
                        // as it was at bind time.
                        holder.llError.setVisibility(View.GONE);
                        iChatResendSend.resendSend(position, message);
                    }
                }
            });
        }
        //头像
        if (holder.ivAvatar != null) {
            // Every row, sent or received, shows the same fixed avatar image.
            holder.ivAvatar.setImageResource(R.mipmap.chat_secret_head);
        }
        // The casts to SecretMessage below rely on getItemViewType, which only assigns these
        // holder types to SecretMessage content with the matching flag.
        if (holder instanceof SendTextViewHolder) {
            SecretMessage textMessage = (SecretMessage) content;
            // identifyFaceExpression puts the text into tvText with emoji applied. It must run
            // before interceptHyperLink, which reads that text back from the view.
            MoonUtils.identifyFaceExpression(mContext, ((SendTextViewHolder) holder).tvText, textMessage.getContent(), 0);
            Message.SentStatus sentStatus = message.getSentStatus();
            // Only SENDING, FAILED and SENT change the error mark. Any other status leaves it as
            // the holder last had it.
            if (sentStatus == Message.SentStatus.SENDING) {
                ((SendTextViewHolder) holder).llError.setVisibility(View.GONE);
            } else if (sentStatus == Message.SentStatus.FAILED) {
                ((SendTextViewHolder) holder).llError.setVisibility(View.VISIBLE);
            } else if (sentStatus == Message.SentStatus.SENT) {
                ((SendTextViewHolder) holder).llError.setVisibility(View.GONE);
            }
            interceptHyperLink(((SendTextViewHolder) holder).tvText);
            // Attaches the long-press menu. The flag passed here decides whether the speaker
            // toggle appears, which happens only for flag 4.
            TextWindow(((SendTextViewHolder) holder).tvText, position, message, textMessage.getFlag());
        } else if (holder instanceof ReceiveTextViewHolder) {
            SecretMessage textMessage = (SecretMessage) content;
            MoonUtils.identifyFaceExpression(mContext, ((ReceiveTextViewHolder) holder).tvText, textMessage.getContent(), 0);
            interceptHyperLink(((ReceiveTextViewHolder) holder).tvText);
            TextWindow(((ReceiveTextViewHolder) holder).tvText, position, message, textMessage.getFlag());
        } else if (holder instanceof SendImageViewHolder) {
            Message.SentStatus sentStatus = message.getSentStatus();
            SecretMessage imageMessage = (SecretMessage) content;
            if (sentStatus == Message.SentStatus.SENDING) {
                // While an item is uploading, the message extra holds the upload percentage as a
                // decimal string. When the extra is empty, the progress and error views are left
                // untouched.
                if (!TextUtils.isEmpty(message.getExtra())) {
                    // The extra must be a plain integer string, since Integer.valueOf throws on
                    // anything else. For example, "100" hides the progress overlay, while "40"
                    // shows it filled to 40.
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
            ((SendImageViewHolder) holder).piv.loadImage(getResource(message), imageMessage.getHeight(), imageMessage.getWidth());
            ((SendImageViewHolder) holder).piv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickImage loads the image history asynchronously, so the viewer opens only
                    // after that query returns.
                    clickImage(v, message);
                }
            });
            TextWindow(((SendImageViewHolder) holder).piv, position, message, imageMessage.getFlag());
        } else if (holder instanceof ReCeiveImageViewHolder) {
            // Received images never show upload progress or an error mark, so both are cleared on
            // every bind in case the holder was recycled.
            SecretMessage imageMessage = (SecretMessage) content;
            ((ReCeiveImageViewHolder) holder).piv.loadImage(getResource(message), imageMessage.getHeight(), imageMessage.getWidth());
            ((ReCeiveImageViewHolder) holder).piv.setProgressVisible(false);
            ((ReCeiveImageViewHolder) holder).llError.setVisibility(View.GONE);
            ((ReCeiveImageViewHolder) holder).piv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickImage(v, message);
                }
            });
            TextWindow(((ReCeiveImageViewHolder) holder).piv, position, message, imageMessage.getFlag());
        } else if (holder instanceof SendVoiceViewHolder) {
            SecretMessage audioMessage = (SecretMessage) content;
            Message.SentStatus sentStatus = message.getSentStatus();
            if (sentStatus == Message.SentStatus.SENDING) {
                ((SendVoiceViewHolder) holder).llError.setVisibility(View.GONE);
            } else if (sentStatus == Message.SentStatus.FAILED) {
                ((SendVoiceViewHolder) holder).llError.setVisibility(View.VISIBLE);
            } else if (sentStatus == Message.SentStatus.SENT) {
                ((SendVoiceViewHolder) holder).llError.setVisibility(View.GONE);
            }
            ((SendVoiceViewHolder) holder).tvDuration.setText(audioMessage.getDuration() + "''");
            ((SendVoiceViewHolder) holder).rlAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player is the same shared instance that playReceiveAudio uses, so
                    // starting one clip replaces whichever clip was playing before.
                    AudioPlayManager audioPlayManager = AudioPlayManager.getInstance(false);
                    // The running spinner animation is the only sign that this row is playing. A
                    // tap while it animates stops playback instead of starting it again.
                    if (((SendVoiceViewHolder) holder).spinner != null && ((SendVoiceViewHolder) holder).spinner.isRunning()) {
                        audioPlayManager.stopPlay();
                    } else {
                        Uri uri = null;
                        // Base64 data is tried before the media URL here, which is the reverse of
                        // getResource. If both are null, startPlay receives a null Uri.
                        if (audioMessage.getBase64() != null) {
                            uri = getBase64(audioMessage);
                        } else if (audioMessage.getMediaUrl() != null) {
                            uri = audioMessage.getMediaUrl();
                        }
                        // The player's callbacks drive the spinner. Stop and completion both reset
                        // it to its first frame so the row looks idle again.
                        audioPlayManager.startPlay(mContext, uri, new IAudioPlayListener() {
                            @Override
                            public void onStart(Uri playUri) {
                                if (((SendVoiceViewHolder) holder).spinner != null) {
                                    ((SendVoiceViewHolder) holder).spinner.start();
                                }
                            }

                            @Override
                            public void onStop(Uri playUri) {
                                if (((SendVoiceViewHolder) holder).spinner != null) {
                                    ((SendVoiceViewHolder) holder).spinner.stop();
                                    ((SendVoiceViewHolder) holder).spinner.selectDrawable(0);
                                }
                            }

                            @Override
                            public void onComplete(Uri playUri) {
                                if (((SendVoiceViewHolder) holder).spinner != null) {
                                    ((SendVoiceViewHolder) holder).spinner.stop();
                                    ((SendVoiceViewHolder) holder).spinner.selectDrawable(0);
                                }
                            }
                        });
                    }
                }
            });
            TextWindow(((SendVoiceViewHolder) holder).rlAudio, position, message, audioMessage.getFlag());
        } else if (holder instanceof ReceiveVoiceViewHolder) {
            SecretMessage audioMessage = (SecretMessage) content;
            ((ReceiveVoiceViewHolder) holder).tvDuration.setText(audioMessage.getDuration() + "''");
            // The unheard dot stays visible until the message's ReceivedStatus is marked listened,
            // which playReceiveAudio does when the clip starts.
            if (message.getReceivedStatus().isListened()) {
                ((ReceiveVoiceViewHolder) holder).view_un_listen.setVisibility(View.GONE);
            } else {
                ((ReceiveVoiceViewHolder) holder).view_un_listen.setVisibility(View.VISIBLE);
            }
            // Called on every bind. It returns at once unless this position equals playPosition,
            // which is how a tap or auto-advance starts playback through a rebind.
            playReceiveAudio((ReceiveVoiceViewHolder) holder, position);

            ((ReceiveVoiceViewHolder) holder).rlAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((ReceiveVoiceViewHolder) holder).spinner != null && ((ReceiveVoiceViewHolder) holder).spinner.isRunning()) {
                        // Clearing playPosition before stopping keeps the next bind of this row
                        // from starting the clip again.
                        playPosition = -1;
                        AudioPlayManager.getInstance(false).stopPlay();
                    } else {
                        // Setting playPosition first lets the call below pass the guard in
                        // playReceiveAudio.
                        playPosition = position;
                        playReceiveAudio((ReceiveVoiceViewHolder) holder, position);
                    }
                }
            });
            TextWindow(((ReceiveVoiceViewHolder) holder).rlAudio, position, message, audioMessage.getFlag());
        } else if (holder instanceof SendSightViewHolder) {
            SecretMessage secretMessage = (SecretMessage) content;
            Message.SentStatus sentStatus = message.getSentStatus();
            // Same upload-percentage handling as for sent images, with a shadow over the thumbnail
            // shown while the upload runs and removed once it fails or completes.
            if (sentStatus == Message.SentStatus.SENDING) {
                if (!TextUtils.isEmpty(message.getExtra())) {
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
            ((SendSightViewHolder) holder).bivPic.loadImage(getResource(message), secretMessage.getHeight(), secretMessage.getWidth());
            ((SendSightViewHolder) holder).bivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the local file when it still exists on disk. Otherwise it falls back
                    // to the remote media URL, and it shows a toast without starting anything when
                    // there is no URL either.
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    Uri localUri = secretMessage.getLocalPath();
                    Log.d(TAG, "onClick:localUri =  " + localUri);
                    Log.d(TAG, "onClick:localUri =  " + UriUtils.FileByUri(localUri));
                    if (localUri != null &&
                            UriUtils.FileByUri(localUri) != null && FileUtils.isFile(UriUtils.FileByUri(localUri))) {
                        Log.d(TAG, "onClick: 1");
                        // With a local file, its Uri string is passed as both the first and second
                        // VideoBean arguments, and the third argument is empty.
                        intent.putExtra("data", new VideoBean(localUri.toString(), localUri.toString(), ""));
                        mContext.startActivity(intent);
                    } else {
                        if (secretMessage.getMediaUrl() == null) {
                            ToastUtils.showLong("该资源不存在");
                            return;
                        }
                        // The second VideoBean argument prefers the thumbnail Uri and uses the
                        // media URL when there is no thumbnail.
                        String image = secretMessage.getThumPath() != null ? secretMessage.getThumPath().toString() : secretMessage.getMediaUrl().toString();
                        intent.putExtra("data", new VideoBean(UriUtils.PathByUri(secretMessage.getMediaUrl()), image, ""));
                        mContext.startActivity(intent);
                    }
                }
            });
            TextWindow(((SendSightViewHolder) holder).bivPic, position, message, secretMessage.getFlag());
        } else if (holder instanceof ReCeiveSightViewHolder) {
            SecretMessage secretMessage = (SecretMessage) content;
            LogUtils.d("SecretMessage  ReCeiveSightViewHolder  image" + getResource(message));
            ((ReCeiveSightViewHolder) holder).bivPic.loadImage(getResource(message), secretMessage.getHeight(), secretMessage.getWidth());
            if (((ReCeiveSightViewHolder) holder).bivPic != null) {
                ((ReCeiveSightViewHolder) holder).bivPic.setProgressVisible(false);
                ((ReCeiveSightViewHolder) holder).bivPic.showShadow(false);
            }
            ((ReCeiveSightViewHolder) holder).llError.setVisibility(View.GONE);
            ((ReCeiveSightViewHolder) holder).bivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Received videos ignore any local path and need the media URL. Without it,
                    // only the toast is shown.
                    if (secretMessage.getMediaUrl() == null) {
                        ToastUtils.showLong("该资源不存在");
                        return;
                    }

                    Intent intent = new Intent(mContext, VideoActivity.class);
                    // Despite its name, videoPath holds the thumbnail Uri when there is one, and
                    // otherwise the media URL. It is the second VideoBean argument, as in the sent
                    // branch.
                    String videoPath = secretMessage.getThumPath() != null ? secretMessage.getThumPath().toString() : secretMessage.getMediaUrl().toString();
                    intent.putExtra("data", new VideoBean(UriUtils.PathByUri(secretMessage.getMediaUrl()), videoPath, ""));
                    mContext.startActivity(intent);
                }
            });
            TextWindow(((ReCeiveSightViewHolder) holder).bivPic, position, message, secretMessage.getFlag());
        } else if (holder instanceof TipViewHolder) {
            final TipsMessage tipsMessage = (TipsMessage) content;
            // A tip whose extra equals "verification" gets its last six characters turned into a
            // link that opens StrangerActivity for this conversation. For example, a tip of 20
            // characters gets a link over indices 14 to 20. Such a tip must be at least six
            // characters long, since a negative start makes setSpan throw. LinkMovementMethod is
            // set so that the ClickableSpan receives taps.
            if (tipsMessage.getExtra() != null && tipsMessage.getExtra().equals("verification")) {
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(tipsMessage.getText());
                spanText.setSpan(new ClickableSpan() {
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
                                 }, tipsMessage.getText().length() - 6, tipsMessage.getText().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TipViewHolder) holder).tv_tip.setText(spanText);
                ((TipViewHolder) holder).tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                ((TipViewHolder) holder).tv_tip.setText(tipsMessage.getText() + "");
            }
            // Passing -1 as the flag hides the speaker toggle, so a tip only offers deletion in
            // its long-press menu.
            TextWindow(((TipViewHolder) holder).tv_tip, position, message, -1);
        } else if (holder instanceof RecallViewHolder) {
            // Recall rows get no long-press menu. The text depends on who recalled the message
            // and, for the sender, on whether it can still be edited again.
            boolean isMe = message.getMessageDirection() == Message.MessageDirection.SEND;
            if (isMe) {
                RecallNotificationMessage recallMessage = (RecallNotificationMessage) message.getContent();
                // Re-editing is offered only while MessageConfig still holds the recalled text
                // under its recall time and no more than 5 * 60 * 1000 = 300000 ms have passed. A
                // recall made 240000 ms ago shows the link, one made 360000 ms ago shows plain
                // text. The check runs at bind time only.
                if (MessageConfig.getRecallContent(recallMessage.getRecallTime()) != null && System.currentTimeMillis() - recallMessage.getRecallTime() <= 5 * 60 * 1000) {
                    Spannable spanText = Spannable.Factory.getInstance().newSpannable("你撤回了一条消息 重新编辑");
                    // The span covers indices 9 to 13. The first eight characters are the recall
                    // notice and index 8 is the space, so the link falls on the last four
                    // characters, which offer the re-edit.
                    spanText.setSpan(new ClickableSpan() {
                                         @Override
                                         public void onClick(View widget) {
                                             if (onSessionListener != null) {
                                                 // The recalled text is looked up again at tap time,
                                                 // and nothing happens when no session listener is
                                                 // set.
                                                 onSessionListener.againEdit(((RecallViewHolder) holder).tv_tip, MessageConfig.getRecallContent(recallMessage.getRecallTime()));
                                             }
                                         }

                                         @Override
                                         public void updateDrawState(TextPaint ds) {
                                             super.updateDrawState(ds);
                                             ds.setColor(mContext.getResources().getColor(R.color.common_main_blue));
                                             ds.setUnderlineText(false);
                                         }
                                     }, 9, 13,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((RecallViewHolder) holder).tv_tip.setText(spanText);
                    ((RecallViewHolder) holder).tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    ((RecallViewHolder) holder).tv_tip.setText("你撤回了一条消息");
                }
            } else {
                ((RecallViewHolder) holder).tv_tip.setText("该消息已撤回");
            }
        } else if (holder instanceof SendSecretTransferViewHolder) {
            SecretMessage secretMessage = (SecretMessage) content;
            ((SendSecretTransferViewHolder) holder).tv_amount.setText(StringUtil.showName(secretMessage.getAmount()) + "元");
            ((SendSecretTransferViewHolder) holder).red_packge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RedConfirmTransferActivity.class);
                    intent.putExtra("id", mSessionId);
                    // Type 1 marks the sender's view of the transfer, and the received branch
                    // passes 2. All the other extras are the same in both branches.
                    intent.putExtra("type", 1);
                    intent.putExtra("boolean_intent", true);
                    intent.putExtra("amount", secretMessage.getAmount());
                    intent.putExtra("blessing", secretMessage.getBlessing());
                    intent.putExtra("time", secretMessage.getSendTime());
                    mContext.startActivity(intent);
                }
            });
            TextWindow(((SendSecretTransferViewHolder) holder).red_packge, position, message, secretMessage.getFlag());
        } else if (holder instanceof ReCeiveSecretTransferViewHolder) {
            SecretMessage secretMessage = (SecretMessage) content;
            ((ReCeiveSecretTransferViewHolder) holder).tv_amount.setText(StringUtil.showName(secretMessage.getAmount()) + "元");
            ((ReCeiveSecretTransferViewHolder) holder).red_packge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RedConfirmTransferActivity.class);
                    intent.putExtra("id", mSessionId);
                    intent.putExtra("type", 2);
                    intent.putExtra("boolean_intent", true);
                    intent.putExtra("amount", secretMessage.getAmount());
                    intent.putExtra("blessing", secretMessage.getBlessing());
                    intent.putExtra("time", secretMessage.getSendTime());
                    mContext.startActivity(intent);
                }
            });
            TextWindow(((ReCeiveSecretTransferViewHolder) holder).red_packge, position, message, secretMessage.getFlag());
        }
    }

    /**
     * 自动播放音频
     *
     * @param holder
     * @param position
     */
    private void playReceiveAudio(ReceiveVoiceViewHolder holder, int position) {
        // Runs only for the row that playPosition points at. Every other bind of a voice row
        // returns here without touching playback.
        if (position != playPosition) {
            return;
        }
        // Cleared before playback starts, so later rebinds of this row do not restart the clip.
        playPosition = -1;
        Message message = mData.get(position);
        final SecretMessage audioMessage = (SecretMessage) message.getContent();
        // Marks the clip listened in memory and writes the status through the Rong IM client. The
        // callback is null, so the outcome of that write is ignored.
        message.getReceivedStatus().setListened();
        RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), message.getReceivedStatus(), null);
        holder.view_un_listen.setVisibility(View.GONE);

        Uri uri = null;
        // Same source order as the tap handler for sent clips: base64 data first, then the media
        // URL, and a null Uri when neither exists.
        if (audioMessage.getBase64() != null) {
            uri = getBase64(audioMessage);
        } else if (audioMessage.getMediaUrl() != null) {
            uri = audioMessage.getMediaUrl();
        }
        AudioPlayManager.getInstance(false).startPlay(mContext, uri, new IAudioPlayListener() {
            @Override
            public void onStart(Uri playUri) {
                if (holder.spinner != null) {
                    holder.spinner.start();
                }
            }

            @Override
            public void onStop(Uri playUri) {
                if (holder.spinner != null) {
                    holder.spinner.stop();
                    holder.spinner.selectDrawable(0);
                }

            }

            @Override
            public void onComplete(Uri playUri) {
                // Stops the player explicitly before looking for the next clip, so the spinner
                // reset and the next start begin from a stopped player.
                AudioPlayManager.getInstance(false).stopPlay();
                // The search for the next clip runs only inside this block, so a holder without a
                // spinner never auto-advances.
                if (holder.spinner != null) {
                    holder.spinner.stop();
                    holder.spinner.selectDrawable(0);
                    //自动播放下一条
                    boolean b = false;
                    // Scans forward from the clip that just finished for the first received voice item
                    // (flag 4) that has not been listened to. Items of other types are passed
                    // over, so an unheard voice clip further down still gets played.
                    for (int i = position + 1; i < mData.size(); i++) {
                        Message nextMessage = mData.get(i);
                        if (nextMessage.getContent() instanceof SecretMessage) {
                            SecretMessage message = (SecretMessage) nextMessage.getContent();
                            if (message != null && message.getFlag() == 4 && nextMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                                //有未读音频消息时，播放该消息，否则停止
                                if (!nextMessage.getReceivedStatus().isListened()) {
                                    playPosition = i;
                                    // Rebinding all rows lets row i's bind call playReceiveAudio,
                                    // which now passes the guard and starts that clip. The clip
                                    // starts only when that row is actually bound.
                                    notifyDataSetChanged();
                                    b = true;
                                    break;
                                }
                            }
                        }
                    }
                    // No unheard received clip was found after this one, so auto-play ends here.
                    if (!b) {
                        playPosition = -1;
                    }
                }
            }
        });


    }

    /**
     * 点击放大查看图片
     *
     * @param v       当前点击的view
     * @param message 消息
     */
    private void clickImage(View v, Message message) {
        // Builds a gallery of every image item (flag 2) in this conversation's stored history and
        // opens the viewer at the tapped image.
        List<String> types = new ArrayList<>();
        types.add("app:secret");
        // Asks the Rong IM client for up to 999 messages of object name "app:secret" in the
        // private conversation with mSessionId, taken in the FRONT direction from the current
        // time. The results arrive in the callback below.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, mSessionId, types,
                System.currentTimeMillis(), 999, RongCommonDefine.GetMessageDirection.FRONT,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (messages == null) return;
                        //将本地消息的顺序排序成和服务器顺序一致
                        Collections.reverse(messages);

                        // The tapped message is found in the results by its id.
                        int currentId = message.getMessageId();
                        List<Uri> uris = new ArrayList<>();
                        // Stays 0 when the tapped message is not among the results, so the viewer
                        // then opens at the first image.
                        int position = 0;
                        for (int i = 0; i < messages.size(); i++) {
                            Message hm = messages.get(i);
                            MessageContent mContent = hm.getContent();
                            if (mContent instanceof SecretMessage) {
                                SecretMessage secretMessage = (SecretMessage) mContent;
                                if (secretMessage.getFlag() == 2) {
                                    Uri uri = null;
                                    // The direction test uses the tapped message, not the history
                                    // item. Media URL is tried before thumbnail here, the reverse
                                    // of getResource, so the viewer prefers the full image.
                                    if (message.getMessageDirection() == Message.MessageDirection.SEND && secretMessage.getLocalPath() != null
                                            && UriUtils.FileByUri(secretMessage.getLocalPath()) != null && FileUtils.isFile(UriUtils.FileByUri(secretMessage.getLocalPath()))) {
                                        uri = secretMessage.getLocalPath();
                                    } else if (secretMessage.getMediaUrl() != null) {
                                        uri = secretMessage.getMediaUrl();
                                    } else if (secretMessage.getThumPath() != null) {
                                        uri = secretMessage.getThumPath();
                                    } else {
                                        uri = getBase64(secretMessage);
                                    }
                                    if (uri != null) {
                                        // Position is an index into uris, not into messages, so
                                        // skipped items do not shift it. For [text, image A, image
                                        // B tapped], uris is [A, B] and position is 1.
                                        if (currentId == hm.getMessageId()) {
                                            position = uris.size();
                                        }
                                        uris.add(uri);
                                    }
                                }
                            }
                        }
                        // Only the tapped view is registered, at its gallery index, as the view
                        // the viewer opens from.
                        SparseArray<ImageView> imgs = new SparseArray<>();
                        imgs.put(position, (ImageView) v);
                        iwHelper.show((ImageView) v, imgs, uris);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // A failed query is only logged, and no viewer opens.
                        Log.d(TAG, "onError: errorCode = " + errorCode);
                    }
                });
    }

    /**
     * 长按菜单监听
     *
     * @param textView
     * @param position
     * @param message
     */
    private void TextWindow(final View textView, final int position, final Message message, int flag) {
        // Records the raw finger position on every touch. Returning false lets the normal click
        // and long-press handling continue.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                session.setDownX((int) event.getRawX());
                session.setDownY((int) event.getRawY());
                return false;
            }
        });
        /**
         * 长按菜单显示
         */
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The speaker toggle is shown only for flag 4, and its label depends on the
                // current AppShareUtils speaker setting. The delete item is always present.
                new BasePositionPopWindow.Builder(mContext)
                        .addView(AppShareUtils.getSpeaker() ? "听筒" : "扬声器", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow window, View view, String text) {
                                AppShareUtils.setSpeaker();
                            }
                        }, flag == 4 ? View.VISIBLE : View.GONE)
                        .addView("删除", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow window, View view, String text) {
                                deleteChatMessage(message, position);
                            }
                        }).build()
                        .showChoosePopupWindow(v, session.getDownX(), session.getDownY());
                // Returning true consumes the long press so that a click is not also delivered to
                // the bubble.
                return true;
            }
        });
    }

    /**
     * Deletes the message through the Rong IM client and removes it from the list only in the
     * success callback. The position is the index captured at bind time.
     */
    public void deleteChatMessage(Message message, final int position) {
        RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                mData.remove(position);
                // Keeps playPosition on the same message. With playPosition 5, deleting row 2
                // makes it 4, deleting row 5 clears it, and deleting row 7 leaves it alone.
                if (position < playPosition) {
                    playPosition--;
                } else if (position == playPosition) {
                    playPosition = -1;
                }
                // A full refresh rebinds every row so that each listener captures its new position
                // after the shift.
                notifyDataSetChanged();
            }

            // On failure the list and the view are left unchanged.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Shows a timestamp on the first row and on any row sent more than 5 * 60 * 1000 = 300000 ms
     * after the previous row. A gap of 360000 ms shows the time, while a gap of 240000 ms hides
     * it.
     */
    private void setTime(TextView text, Message message, int position) {
        boolean isReceived = message.getMessageDirection() == Message.MessageDirection.SEND;
        long time = message.getSentTime();
        if (position > 0) {
            Message lastMessage = mData.get(position - 1);
            boolean isLastReceived = lastMessage.getMessageDirection() == Message.MessageDirection.SEND;
            long lastTime = lastMessage.getSentTime();
            if ((time - lastTime) > (5 * 60 * 1000)) {
                text.setVisibility(View.VISIBLE);
                text.setText(DateUtil.showDate(time));
            } else {
                text.setVisibility(View.GONE);

            }
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(DateUtil.showDate(time));

        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty conversation.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int index) {
        // SecretMessage flags 1 to 5 select text, image, video, voice and transfer layouts, each
        // in a send or receive form chosen by direction. Tips and recall notices use their own
        // layouts, and everything else uses the unsupported layout.
        Message message = mData.get(index);
        boolean isSend = message.getMessageDirection() == Message.MessageDirection.SEND;
        MessageContent content = message.getContent();
        if (content instanceof SecretMessage) {
            SecretMessage secretMessage = (SecretMessage) content;
            int flag = secretMessage.getFlag();
            if (flag == 1) {
                return isSend ? SEND_TEXT : RECEIVE_TEXT;
            } else if (flag == 2) {
                return isSend ? SEND_IMAGE : RECEIVE_IMAGE;
            } else if (flag == 3) {
                return isSend ? SEND_VIDEO : RECEIVE_VIDEO;
            } else if (flag == 4) {
                return isSend ? SEND_VOICE : RECEIVE_VOICE;
            } else if (flag == 5) {
                return isSend ? SEND_TRANSFER : RECEIVE_TRANSFER;
            } else {
                // Any SecretMessage flag outside 1 to 5 falls back to the unsupported-message
                // layout.
                return UNDEFINE_MSG;
            }
        } else if (content instanceof TipsMessage) {
            return TIP_MSG;
        } else if (content instanceof RecallNotificationMessage) {
            return RECALL_MSG;
        } else {
            return UNDEFINE_MSG;
        }
    }

    public void addItem(Message message) {
        // Appends at the end and notifies only that one insertion. The new row's timestamp is
        // decided against the row before it when it is bound.
        mData.add(mData.size(), message);
        notifyItemInserted(mData.size() - 1);
    }


    public void setOnSessionListener(OnSessionListener listener) {
        this.onSessionListener = listener;
    }

    /**
     * Callbacks to the screen that hosts this adapter. againEdit receives the recall tip's view
     * and the stored text of the recalled message.
     */
    public interface OnSessionListener {
        void recallMessage(View v, int position, Message message);

        //重新编辑消息
        void againEdit(View v, String content);
    }
}
