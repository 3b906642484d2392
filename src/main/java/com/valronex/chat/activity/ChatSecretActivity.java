/*
 * Runs a one-to-one secret chat screen on top of RongIMClient. It loads this peer's locally stored
 * secret messages into mData, shows them through SecretChatAdapter wrapped in an
 * LRecyclerViewAdapter, and sends text, voice, image, video and transfer messages built by
 * ChatMessageManager. Text goes through sendMessageCallback, while media goes through
 * sendResourceMessage, which hands the upload to the presenter. Send progress, recalls and RxBus
 * events mostly edit mData in place and then notify the adapter. The input bar switches between
 * keyboard, voice button, emoji panel and a one-page "more" pager; onStop saves which input was
 * showing, which initData reads back, and onStop also deletes the listed messages from the local
 * store.
 */
package com.valronex.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import chat.valronex.base.bean.GetUserInfoBean;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ImageSelectManager;
import chat.valronex.base.utils.ResourcesHelper;
import chat.valronex.base.utils.ResourcesHelperUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.ielse.imagewatcher.Utils;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.chat.R;
import com.valronex.chat.adpter.MoreAdapter;
import com.valronex.chat.adpter.SecretChatAdapter;
import com.valronex.chat.bean.ImgBean;
import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.chat.bean.manager.MessageConfig;
import com.valronex.chat.bean.message.MyMediaMessageUploader;
import com.valronex.chat.bean.message.SecretMessage;
import com.valronex.chat.bean.message.TipsMessage;
import com.valronex.chat.fragment.SendImageFragment;
import com.valronex.chat.listener.IChatResendSend;
import com.valronex.chat.listener.IMySendMediaMessageCallbackWithUploader;
import com.valronex.chat.listener.ISecretChatMoreListener;
import com.valronex.chat.mvp.contract.ISecretContract;
import com.valronex.chat.mvp.presenter.SecretPresenter;
import com.valronex.chat.widget.ChatSecretOnePagerView;
import com.valronex.chat.widget.ClipPopWindow;
import com.valronex.chat.widget.Indicator;
import com.valronex.chat.widget.QuickSendImagePopWindow;
import com.valronex.chat.widget.SpeechWindow;
import com.valronex.common.audio.AudioPlayManager;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.NetworkUtil;
import com.valronex.common.utils.ResourceUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UriUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.iwhelper.DecorationLayout;
import com.valronex.common.widget.iwhelper.GlideSimpleLoader;
import com.lqr.emoji.EmotionKeyboard;
import com.lqr.emoji.EmotionLayout;
import com.lqr.emoji.IEmotionExtClickListener;
import com.lqr.emoji.IEmotionSelectedListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view of the secret-chat MVP pair, the emoji panel's selection listener, the send
 * button's click listener, Rong's recall listener and the more-pager's ISecretChatMoreListener.
 * Callbacks from all of these land on this one instance and share its fields, above all mData and
 * the adapters.
 */
public class ChatSecretActivity extends MvpBaseActivity<ISecretContract.ISecretView, ISecretContract.ISecretPresenter> implements
        IEmotionSelectedListener, View.OnClickListener, ISecretContract.ISecretView, RongIMClient.OnRecallMessageListener, ISecretChatMoreListener {

    private String TAG = "tag123_SecretChatActivity";
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Request code used by transferClick when it starts the transfer screen, and matched again in
     * onActivityResult to read the amount, blessing and id extras from the result.
     */
    public static final int PRIVATE_TRANSFER = 0x03D;

    //输入相关控件
    private MyToolTitle toolbar;
    private LinearLayout mLlContent;
    private ImageView mIvAudio, mBtnSend;
    private TextView mBtnAudio;
    private View view_input;
    private EditText mEtContent;
    private ImageView mIvEmo, mIvMore;
    private FrameLayout mFlEmotionView;
    private EmotionLayout mElEmotion;

    private ViewPager vp_more;
    private View view_more, root;
    private Indicator indicator;

    private EmotionKeyboard mEmotionKeyboard;
    private SecretChatAdapter sessionAdapter;
    private LinearLayoutManager layoutManager;
    private ImageWatcherHelper iwHelper;
    /**
     * Peer target id, read from the "id" intent extra in initData. The messages built here and the
     * Rong calls made here are addressed with it, and transferClick parses it as a long.
     */
    private String mSessionId;
    /**
     * Page size for getHistoryMessages; the same value is also passed to refreshComplete after a
     * load, an error or a pull.
     */
    private int mMessageCount = 20;
    /**
     * Backing list shared with SecretChatAdapter, which receives this same reference in
     * setAdapter. Adding, setting or removing entries here changes what is shown once a notify
     * call follows. After history loads, index 0 holds the oldest loaded message.
     */
    private List<Message> mData = new ArrayList<>();
    /**
     * Fixed to PRIVATE. It is used when building messages, when querying and clearing unread
     * state, and when onMessageRecalled matches incoming recalls.
     */
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    /**
     * What-code for the delayed Handler message that may offer the quick-send image popup;
     * onDestroy removes any pending one so it cannot fire after teardown.
     */
    private static final int WHAT_SHOW_SEND_IMAGE = 0x03E;

    @Override
    protected void initView() {
        // FLAG_SECURE keeps this window out of screenshots and screen recordings and blanks it in
        // the recent-apps preview; it is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.chat_activity_chat_secret);
        // Registers this instance for RxBus @Subscribe methods such as receive; onDestroy
        // unregisters the same instance.
        RxBus.getDefault().register(this);
        root = findViewById(R.id.root);


        toolbar = findViewById(R.id.toolbar);
        mLlContent = findViewById(R.id.llContent);
        mIvAudio = findViewById(R.id.ivAudio);
        mBtnAudio = findViewById(R.id.btnAudio);
        view_input = findViewById(R.id.view_input);
        mEtContent = findViewById(R.id.etContent);
        mIvEmo = findViewById(R.id.ivEmo);
        mIvMore = findViewById(R.id.ivMore);
        mBtnSend = findViewById(R.id.btnSend);
        mFlEmotionView = findViewById(R.id.flEmotionView);
        mElEmotion = findViewById(R.id.elEmotion);
        vp_more = findViewById(R.id.vp_more);
        view_more = findViewById(R.id.view_more);
        indicator = findViewById(R.id.indicator);

        recyclerView = findViewById(R.id.recyclerview);


    }

    @Override
    public ISecretContract.ISecretPresenter createPresenter() {
        return new SecretPresenter();
    }


    /**
     * Gives the peer target id to code that holds this activity.
     */
    public String getUserId_2() {
        return mSessionId;
    }

    /**
     * 判断是否是好友
     * true 不是好友  false 是好友
     *
     * @return
     */
    public boolean isFriend() {
        // Returns true, after appending a verification tip to the chat, when the local friend
        // store has no record for the peer; send paths return early on true. Each call that finds
        // no record adds one more tip, because nothing checks whether a tip is already present.
        Friend friend = FriendManager.getInstance().queryUser(mSessionId);
        if (friend == null) {
            TipsMessage simpleMessage = new TipsMessage("开启了好友验证，你还不是TA好友，请先发送好友验证请求，对方通过后才能聊天。发送好友验证", null);
            simpleMessage.setExtra("verification");
            // The tip is built locally with Message.obtain and only added to mData; it is never
            // sent through Rong.
            Message message = Message.obtain(mSessionId, conversationType, simpleMessage);
            mData.add(message);
            setAdapter();
            return true;
        }
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // Read before setAdapter and getLocalHistoryMessage below, since the adapter constructor
        // and the history query both take this id.
        mSessionId = getIntent().getStringExtra("id");
        // Builds the more-pager before listeners are attached, so its view can already report
        // clicks back to this activity.
        initMore();

        DecorationLayout decorationLayout = new DecorationLayout(this);
        // The decoration layout serves as both the overlay view and a page-change listener, so it
        // follows the current page while images are viewed full screen from the chat.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(Utils.calcStatusBarHeight(this)) // 如果不是全屏则需要设置状态栏高度
                .setOtherView(decorationLayout)
                .addOnPageChangeListener(decorationLayout);
        decorationLayout.attachImageWatcher(iwHelper, false);


        // Binds the emoji panel to the input field so that picked emoji are placed into
        // mEtContent.
        mElEmotion.attachEditText(mEtContent);

        // Opening the chat marks the friend record as read in the local store; peers without a
        // record are skipped.
        Friend friend = FriendManager.getInstance().queryUser(mSessionId);
        if (friend != null) {
            friend.setIsUnRead(false);
            FriendManager.getInstance().updateUser(friend);
        }

        // Must run before the keyboard-mode check below, which calls showSoftInput on the keyboard
        // helper created here.
        initEmotionKeyboard();

        //0 录音 1键盘
        if (AppShareUtils.getChatKeyboadMode() == 1) {
            // Mode 1 is stored by onStop when the text field was visible, so the chat reopens in
            // keyboard mode with the soft input raised; mode 0 leaves the voice layout as it is.
            hideAudioButton();
            if (mEmotionKeyboard != null)
                mEmotionKeyboard.showSoftInput();
        }

        // The first call creates and attaches the adapter over the still-empty mData; the history
        // load below fills it asynchronously.
        setAdapter();

        // false means that once loaded, the list jumps to the newest message instead of holding
        // its current position.
        getLocalHistoryMessage(false);

    }

    /**
     * 私聊消息
     */
    private void setAdapter() {

        // The adapter exists only once. The first call sets up the RecyclerView; each later call
        // treats mData as already changed by the caller, notifying the wrapper and then scrolling
        // to the bottom.
        if (sessionAdapter == null) {
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setRefreshProgressStyle(23);
            recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
            recyclerView.setHeaderViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, R.color.common_bg_color_efeff4);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter is given mData itself, not a copy, which is why the rest of the class
            // can edit the list directly and then only notify.
            sessionAdapter = new SecretChatAdapter(ChatSecretActivity.this, iwHelper, mData, mSessionId);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(sessionAdapter);

            //添加顶部Banner
            View headerView = LayoutInflater.from(this).inflate(R.layout.chat_layout_secret_top, null);
            // The banner header sits in the wrapper before the first message row, so wrapper
            // positions and mData indexes are offset.
            mLRecyclerViewAdapter.addHeaderView(headerView);
            recyclerView.setAdapter(mLRecyclerViewAdapter);
            // Loading at the bottom is turned off; the list only grows through sends, incoming
            // events and the history load in initData.
            recyclerView.setLoadMoreEnabled(false);
        } else {
            mLRecyclerViewAdapter.notifyDataSetChanged();
            // On an empty list there is nothing to scroll to, so the scroll is skipped.
            if (mData != null && mData.size() != 0) {
                smoothScrollToPositionBottom();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dropping focus keeps the soft keyboard from being raised again just because the screen
        // returned to the foreground.
        mEtContent.clearFocus();
        if (mSessionId != null) {
            // isRefresh is false, so resuming does not post the conversation-list event; the call
            // is skipped when the intent carried no id.
            clearMessagesUnreadStatus(false);
        }
    }

    private void clearMessagesUnreadStatus(final boolean isRefresh) {
        // Clears unread flags for this conversation up to the current time. Only when isRefresh is
        // true does success post event_update_conversation_list on RxBus; errors are only logged.
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, mSessionId, System.currentTimeMillis(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (isRefresh) {
                    RxBus.getDefault().post(new RxbusBean("event_update_conversation_list"));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d(TAG, "onError() called with: errorCode = [" + errorCode + "]");
            }
        });
    }

    /**
     * 密聊
     *
     * @param secretChatListEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean secretChatListEvent) {
        // Accepts only event_update_private_chat events whose payload is a Rong Message aimed at
        // this peer with SecretMessage content; any other event or content is ignored. getTag()
        // must not be null, or the equals call throws.
        if (secretChatListEvent.getTag().equals("event_update_private_chat")) {
            Object obj = secretChatListEvent.getObj();
            if (obj != null) {
                Message message = (Message) obj;
                if (message != null) {
                    MessageContent messageContent = message.getContent();
                    if (message.getTargetId().equals(mSessionId)
                            && messageContent instanceof SecretMessage) {
                        // Unread flags are cleared only while AppManager reports this activity as
                        // current. Otherwise the message is still appended but stays unread until
                        // onResume or onStop clears it.
                        if (AppManager.getInstance().currentActivity() instanceof ChatSecretActivity) {
                            clearMessagesUnreadStatus(false);
                        }
                        mData.add(message);
                        // setAdapter takes its notify-and-scroll branch here, because the adapter
                        // was created during initData.
                        setAdapter();
                    }
                }
            }
        }

    }

    /**
     * True when the signed-in user has a non-empty Alipay payee id. Otherwise it opens the
     * authorization screen through ARouter and returns false, so the transfer request is not made.
     */
    private boolean authorization() {
        if (UserUtils.getAlipayPayeeUserId() != null && !UserUtils.getAlipayPayeeUserId().equals("")) {
            return true;
        } else {
            ARouter.getInstance().build("/mine1/activity/AuthorizationActivity").navigation();
            return false;
        }
    }

    /**
     * 初始化语音录制 长按
     *
     * @param view
     */
    public void initSpeechWindow(View view) {

        // The speech window is attached to root and driven by long-presses on the given view. It
        // calls back below to check permissions, send the recorded file or recognized text, and
        // relabel the button for each press state.
        new SpeechWindow.Builder(this)
                .parentView(root)               //  标记 指定界面
                .targetId(mSessionId)    //  发射源
                .conversationType(conversationType)//发射源
                .touch(view)                    //  长按控件
                .SpeechWindowChangener(new SpeechWindow.OnSpeechWindowChangener() {
                    @Override
                    public void checkSpeechPermissions(SpeechWindow speechWindow) {
                        //语音权限
                        boolean auido = getRxPermissions().isGranted(Manifest.permission.RECORD_AUDIO);
                        boolean reads = getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        // Recording starts only if both permissions are already granted. Otherwise
                        // they are requested with a null callback, so the user has to press again
                        // after granting.
                        if (auido && reads) {
                            speechWindow.startRecord();
                        } else {
                            requestRermission(null,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }

                    @Override
                    public void checkTranslatePermissions(SpeechWindow speechWindow) {
                        //语音翻译权限
                        boolean auido = getRxPermissions().isGranted(Manifest.permission.RECORD_AUDIO);
                        boolean reads = getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        boolean readphone = getRxPermissions().isGranted(Manifest.permission.READ_PHONE_STATE);

                        // The translation popup needs phone-state access as well as audio and
                        // storage, so all three are checked and requested together.
                        if (auido && reads && readphone) {
                            speechWindow.showTranslatePopwindow();
                        } else {
                            requestRermission(null,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE);
                        }
                    }

                    @Override
                    public void sendAudio(File file, int duration, String targetId, Conversation.ConversationType conversationType) {
                        // A missing friend record stops the send, and a missing or deleted file is
                        // dropped silently.
                        if (isFriend()) return;
                        if (file != null && file.exists()) {
                            // The message is addressed with mSessionId rather than the targetId
                            // argument. Type 2 tells the presenter this is audio, and the bean
                            // carries the path and duration as a string, for example 7 seconds
                            // becomes "7".
                            Message message = ChatMessageManager.getInstance().obtainSecretAudio(file.getPath(), duration, mSessionId, conversationType);
                            ResourcesBean bean = new ResourcesBean(file.getPath(), String.valueOf(duration));
                            sendResourceMessage(bean, message, 2);
                        }
                    }

                    @Override
                    public void sendText(String s, String targetId, Conversation.ConversationType conversationType) {
                        if (isFriend()) return;
                        // Recognized text is sent as a secret text message through the same
                        // callback as typed text.
                        Message message = ChatMessageManager.getInstance().obtainSecretText(s, mSessionId, conversationType);
                        ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                    }

                    @Override
                    public void originalStatus() {
                        super.originalStatus();
                        // The three status callbacks relabel the voice button for idle, recording
                        // and slide-to-cancel.
                        mBtnAudio.setText("长按 语音");
                    }

                    @Override
                    public void initStatus() {
                        super.initStatus();
                        mBtnAudio.setText("松开 结束");
                    }

                    @Override
                    public void cancelStatus() {
                        super.cancelStatus();
                        mBtnAudio.setText("松开手指，取消发送");
                    }
                }).build();
    }

    @Override
    public boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage) {
        // Handles recalls pushed by Rong. A recall is applied only when it matches this peer, this
        // conversation type and a message currently in mData; in every case the method returns
        // false.
        if (message == null) return false;
        if (message.getTargetId().equals(mSessionId)
                && message.getConversationType() == conversationType
                && mData.contains(message)) {

            // The recalled entry is replaced at the same index by a recall notice built by
            // ChatMessageManager, and only that row is refreshed through sessionAdapter.
            int position = mData.indexOf(message);
            RecallNotificationMessage recallNotificationMessage1
                    = recallNotificationMessage;
            Message message1 = ChatMessageManager.getInstance().obtainRecall(mSessionId,
                    conversationType,
                    recallNotificationMessage1);
            mData.set(position, message1);
            sessionAdapter.notifyItemChanged(position);
        }
        return false;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The send button is routed to this activity's onClick.
        mBtnSend.setOnClickListener(this);
        toolbar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the emoji container and the keyboard before finishing, so the soft input
                // does not linger over the previous screen.
                if (mEmotionKeyboard != null) {
                    mFlEmotionView.setVisibility(View.GONE);
                    mEmotionKeyboard.hideSoftInput();
                }
                finish();
            }
        });
        // Registers this instance for Rong recall notices; onDestroy clears the listener again.
        RongIMClient.getInstance().setOnRecallMessageListener(this);
        // Binds long-press recording to the "hold to talk" button.
        initSpeechWindow(mBtnAudio);

        // Dereferences sessionAdapter, so setAdapter must already have run from initData before
        // initListener.
        sessionAdapter.setOnSessionListener(new SecretChatAdapter.OnSessionListener() {

            @Override
            public void recallMessage(View view, final int position, final Message message) {
                RongIMClient.getInstance().recallMessage(message, "该消息已撤回", new RongIMClient.ResultCallback<RecallNotificationMessage>() {

                    @Override
                    public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
                        // Guards against mData having shrunk while the recall request was in
                        // flight. For example, with 5 items a recall at position 5 fails the check
                        // 4 >= 5 and nothing changes.
                        if (mData.size() - 1 >= position) {
                            Message message1 = ChatMessageManager.getInstance().obtainRecall(mSessionId, conversationType, recallNotificationMessage);
                            // The notice is marked as outgoing and stamped with the current time,
                            // so it appears as the user's own recall at the end of the sent
                            // sequence.
                            message1.setMessageDirection(Message.MessageDirection.SEND);
                            message1.setSentTime(System.currentTimeMillis());

                            MessageContent messageContent = message.getContent();
                            if (messageContent instanceof TextMessage) {
                                TextMessage textMessage = (TextMessage) (message.getContent());
                                // Only text messages have their text saved, keyed by the recall
                                // time, through MessageConfig; recalled media keep nothing.
                                MessageConfig.putRecallContent(recallNotificationMessage.getRecallTime(), textMessage.getContent());
                            }
                            mData.set(position, message1);
                            sessionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        ToastUtils.showShort("撤回失败");
                    }
                });
            }

            @Override
            public void againEdit(View v, String content) {
                // Appends the given content to whatever is already typed, puts the cursor at the
                // end, and switches out of voice mode so the field is visible.
                if (content != null) {
                    mEtContent.setText(mEtContent.getText().append(content));
                    mEtContent.setSelection(mEtContent.getText().length());
                    if (mBtnAudio.isShown()) {
                        hideAudioButton();
                        if (mEmotionKeyboard != null)
                            mEmotionKeyboard.showSoftInput();
                    }
                }
            }
        });


        sessionAdapter.setiChatResendSend(new IChatResendSend() {
            @Override
            public void resendSend(int position, Message message) {
                // Without a network the resend is refused and the failed item stays in the list,
                // because the return comes before the delete at the end.
                if (!NetworkUtil.isNetAvailable()) {
                    ToastUtils.showShort(BaseApplication.app, R.string.common_net_work);
                    return;
                }
                MessageContent messageContent = message.getContent();
                if (messageContent instanceof ImageMessage) {
                    Uri uri = ((ImageMessage) messageContent).getLocalPath();
                    File file = UriUtils.FileByUri(uri);
                    if (FileUtils.isFile(file)) {
                        ResourcesBean resourcesBean = ResourcesHelperUtil.setImageData(file.getPath());
                        // A fresh message is built from the stored local uri, passed as both uri
                        // arguments, and uploaded as type 0; when the file is gone nothing is
                        // resent and no toast is shown.
                        Message newMessage = ChatMessageManager.getInstance().obtainImage(uri, uri, false, mSessionId, conversationType);
                        sendResourceMessage(resourcesBean, newMessage, 0);
                    }
                } else if (messageContent instanceof SightMessage) {
                    SightMessage videoMessage = (SightMessage) messageContent;
                    Uri uri = videoMessage.getLocalPath();
                    File file = UriUtils.FileByUri(uri);
                    if (FileUtils.isFile(file)) {
                        ResourcesBean resourcesBean = ResourcesHelperUtil.setVideoData(file.getPath());
                        // Videos are rebuilt from the path in the video bean plus the old
                        // duration, and uploaded as type 1.
                        Message newMessage = ChatMessageManager.getInstance().obtainVideo(resourcesBean.getSource(), uri, videoMessage.getDuration(), mSessionId, conversationType);
                        sendResourceMessage(resourcesBean, newMessage, 1);
                    } else {
                        ToastUtils.showShort("文件错误");
                    }
                } else if (messageContent instanceof FileMessage) {
                    // For files, this branch only shows a toast when the file is missing; no
                    // resend is issued from it.
                    Uri uri = ((FileMessage) messageContent).getLocalPath();
                    File file = UriUtils.FileByUri(uri);
                    if (!FileUtils.isFile(file)) {
                        ToastUtils.showShort("文件错误");
                    }

                } else {
                    // Text and other non-media content is resent as the same Message object
                    // through sendMessageCallback.
                    ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                }
                // Runs after every branch that did not return early, including the missing-file
                // ones, so the failed item is removed from the list in each case.
                sessionAdapter.deleteChatMessage(message, position);
            }
        });

        mEtContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Detects the soft keyboard from the visible frame. For example, on a 1920 px root
                // with the visible frame ending at 1100, the difference of 820 exceeds the 200 px
                // threshold and counts as open.
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 200) {
                    // Whenever the keyboard is up, the list is moved to the last message so typing
                    // does not hide the newest lines.
                    recyclerView.scrollToPosition(mData.size());
                    String myClip = AppShareUtils.getChatClipBoardText();
                    // The paste popup appears only when the system clipboard differs from the last
                    // text the app stored for chat and is not empty.
                    if (!StringUtil.isEquals(myClip, CommonUtils.getClipBoard())) {
                        if (TextUtils.isEmpty(CommonUtils.getClipBoard())) return;
                        new ClipPopWindow(ChatSecretActivity.this) {
                            @Override
                            public void click(String text) {
                                if (TextUtils.isEmpty(text)) {
                                    return;
                                } else {
                                    // A chosen clip is appended to the existing input, with the
                                    // cursor moved to the end; empty text is ignored.
                                    String content = mEtContent.getText().append(text).toString();
                                    mEtContent.setText(content);
                                    mEtContent.setSelection(content.length());
                                }
                            }
                        }.showLocation(mEtContent);
                    }
                }
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only ends the refresh indicator; no older page is loaded from here.
                recyclerView.refreshComplete(mMessageCount);
            }
        });
        // Touching the list hides the emoji container and the keyboard; returning false lets the
        // list still scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mFlEmotionView.setVisibility(View.GONE);
                CommonUtils.hideSoftInput(ChatSecretActivity.this, mEtContent);
                return false;
            }
        });
        // The add and setting buttons are hidden just below, so the extension handlers registered
        // after them only show short toasts.
        mElEmotion.setEmotionSelectedListener(this);
        //是否显示添加
        mElEmotion.setEmotionAddVisiable(false);
        //是否显示设置按钮
        mElEmotion.setEmotionSettingVisiable(false);
        //表情对话框+ 设置监听
        mElEmotion.setEmotionExtClickListener(new IEmotionExtClickListener() {
            @Override
            public void onEmotionAddClick(View view) {
                ToastUtils.showShort("add");
            }

            @Override
            public void onEmotionSettingClick(View view) {
                ToastUtils.showShort("setting");
            }
        });


        // ACTION_DOWN on the content area closes both bottom panels and releases the keyboard
        // helper's back-press handling; returning false leaves the touch to other handlers.
        mLlContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "mLlContent onTouch: ");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    closeBottomAndKeyboard();
                }
                return false;
            }
        });

        mIvAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: " + mBtnAudio.isShown());
                // Toggles between voice and keyboard input. Leaving voice mode raises the soft
                // input, while entering it also hides the emoji container and both panels.
                if (mBtnAudio.isShown()) {
                    hideAudioButton();
                    if (mEmotionKeyboard != null)
                        mEmotionKeyboard.showSoftInput();
                } else {
                    mFlEmotionView.setVisibility(View.GONE);
                    showAudioButton();
                    hideEmotionLayout();
                    hideMoreLayout();
                }
            }
        });


        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Whitespace does not count as input. For example, "  " trims to length 0, which
                // hides the send button and shows the more button again.
                if (mEtContent.getText().toString().trim().length() > 0) {
                    mBtnSend.setVisibility(View.VISIBLE);
                    mIvMore.setVisibility(View.GONE);
                } else {
                    mBtnSend.setVisibility(View.GONE);
                    mIvMore.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a one-page pager; the indicator is sized to that single page with page 0 selected.
     */
    private void initMore() {
        ChatSecretOnePagerView view1 = new ChatSecretOnePagerView(this);
        // The pager view reports startMore, imageClick, cameraClick and transferClick back to this
        // activity.
        view1.setListener(this);
        View[] views = {view1};
        MoreAdapter adapter = new MoreAdapter(views);
        vp_more.setAdapter(adapter);
        indicator.size(views.length, 0);
        indicator.bindViewPager(vp_more);

    }


    /**
     * Loads up to mMessageCount locally stored messages of this conversation, limited to the
     * "app:secret" object name. It starts from message id -1 when mData is empty, otherwise from
     * the id of the last item in mData. Errors only end the refresh indicator.
     */
    public void getLocalHistoryMessage(final boolean isNotify) {
        int startMessageId = -1;
        if (mData.size() > 0) {
            startMessageId = mData.get(mData.size() - 1).getMessageId();
        }

        RongIMClient
                .getInstance()
                .getHistoryMessages(
                        conversationType,
                        mSessionId,
                        "app:secret",
                        startMessageId,
                        mMessageCount,
                        new RongIMClient.ResultCallback<List<Message>>() {
                            @Override
                            public void onSuccess(List<Message> messages) {
                                saveHistoryMsg(messages, isNotify);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                recyclerView.refreshComplete(mMessageCount);
                            }
                        }
                );
    }

    /**
     * The refresh indicator is ended first, so it also stops when the result is empty.
     */
    private void saveHistoryMsg(List<Message> messages, boolean isNotify) {
        recyclerView.refreshComplete(mMessageCount);
        if (messages != null && messages.size() > 0) {
            for (Message message : messages) {
                // Inserting each message at index 0 reverses the returned order ahead of what is
                // already listed. For example, a result [c, b, a] in front of [x] yields [a, b, c,
                // x].
                mData.add(0, message);
            }
            mLRecyclerViewAdapter.notifyDataSetChanged();
            if (isNotify) {
                // With isNotify the view goes to the index equal to the number of inserted
                // messages; otherwise it jumps to the adapter's last item.
                layoutManager.scrollToPositionWithOffset(messages.size(), 0);
            } else {
                layoutManager.scrollToPositionWithOffset(sessionAdapter.getItemCount() - 1, 0);

            }
        }

    }

    /**
     * Binds the input field, content area, emoji container and the two panel buttons to the
     * keyboard helper, which then switches between the soft keyboard and the panel container.
     */
    private void initEmotionKeyboard() {
        //绑定编辑框 左边语音按钮 键盘按钮 更多按钮 主要内容 表情控件
        mEmotionKeyboard = EmotionKeyboard.with(this);
        mEmotionKeyboard.bindToEditText(mEtContent);
        mEmotionKeyboard.bindToContent(mLlContent);
        mEmotionKeyboard.setEmotionLayout(mFlEmotionView);
        mEmotionKeyboard.bindToEmotionButton(mIvEmo, mIvMore);

        mEmotionKeyboard.setOnEmotionButtonOnClickListener(new EmotionKeyboard.OnEmotionButtonOnClickListener() {
            @Override
            public boolean onEmotionButtonOnClickListener(View view) {
                // Every tap on either panel button first moves the list to its end.
                layoutManager.scrollToPositionWithOffset(mData.size(), 0);
                // Emoji button cases: when the emoji panel is hidden and the more panel is open,
                // it swaps straight to emoji and returns true; when emoji is already shown alone,
                // it only resets the icon and returns false; in all other cases it shows emoji,
                // hides the more panel and leaves voice mode.
                if (view.getId() == R.id.ivEmo) {
                    if (!mElEmotion.isShown()) {
                        if (view_more.isShown()) {
                            showEmotionLayout();
                            hideMoreLayout();
                            hideAudioButton();
                            return true;
                        }
                    } else if (mElEmotion.isShown() && !view_more.isShown()) {
                        mIvEmo.setImageResource(R.mipmap.chat_input_smilingface);
                        return false;
                    }

                    showEmotionLayout();
                    hideMoreLayout();
                    hideAudioButton();
                } else if (view.getId() == R.id.ivMore) {
                    // More button: when the emoji panel is open it swaps to the more panel and
                    // returns true; otherwise it shows the more panel and returns false. Both
                    // paths schedule the quick-send image check for 500 ms later.
                    if (!view_more.isShown()) {
                        if (mElEmotion.isShown()) {
                            showMoreLayout();
                            hideEmotionLayout();
                            hideAudioButton();
                            handler.sendEmptyMessageDelayed(WHAT_SHOW_SEND_IMAGE, 500);
                            return true;
                        }
                    }
                    showMoreLayout();
                    hideEmotionLayout();
                    hideAudioButton();
                    handler.sendEmptyMessageDelayed(WHAT_SHOW_SEND_IMAGE, 500);
                }
                return false;
            }
        });

    }


    /**
     * Switches the input bar to hold-to-talk. If the panel container is open, the keyboard
     * helper's back-press handling closes it; otherwise the soft keyboard is hidden.
     */
    private void showAudioButton() {
        mBtnAudio.setVisibility(View.VISIBLE);
        mEtContent.setVisibility(View.GONE);
        mIvAudio.setImageResource(R.mipmap.chat_input_keyboard);
        if (mFlEmotionView.isShown()) {
            if (mEmotionKeyboard != null) {
                mEmotionKeyboard.interceptBackPress();
            }
        } else {
            if (mEmotionKeyboard != null) {
                mEmotionKeyboard.hideSoftInput();
            }

        }


    }

    /**
     * Restores the text field and the speech icon; the keyboard itself is raised by callers where
     * needed.
     */
    private void hideAudioButton() {
        mBtnAudio.setVisibility(View.GONE);
        mEtContent.setVisibility(View.VISIBLE);
        mIvAudio.setImageResource(R.mipmap.chat_input_speech);
    }

    /**
     * 展示表情布局
     */
    private void showEmotionLayout() {
        // Scrolls once now and again 500 ms later, once the panel has taken its space and shrunk
        // the list.
        mElEmotion.setVisibility(View.VISIBLE);
        mIvEmo.setImageResource(R.mipmap.chat_input_keyboard);
        recyclerView.scrollToPosition(mData.size());
        mElEmotion.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(mData.size());
            }
        }, 500);
    }

    /**
     * 隐藏表情布局
     */
    private void hideEmotionLayout() {
        mElEmotion.setVisibility(View.GONE);
        mIvEmo.setImageResource(R.mipmap.chat_input_smilingface);
    }

    /**
     * 展示更多布局
     */
    private void showMoreLayout() {
        // Scrolls twice for the same reason as showEmotionLayout: the second scroll runs after the
        // more panel has been laid out.
        view_more.setVisibility(View.VISIBLE);
        recyclerView.scrollToPosition(mData.size());
        view_more.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(mData.size());
            }
        }, 500);
    }

    /**
     * 隐藏更多布局
     */
    private void hideMoreLayout() {
        view_more.setVisibility(View.GONE);
    }

    /**
     * 隐藏表情和更多布局
     */
    private void closeBottomAndKeyboard() {
        // Hides both panels and lets the keyboard helper handle the container, as a back press
        // would.
        mElEmotion.setVisibility(View.GONE);
        view_more.setVisibility(View.GONE);
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
    }

    @Override
    public void onEmojiSelected(String key) {

    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {

    }

    @Override
    public void onBackPressed() {
        // While either panel is open, back closes the container and the keyboard instead of
        // leaving the screen.
        if (mElEmotion.isShown() || view_more.isShown()) {
            mFlEmotionView.setVisibility(View.GONE);
            CommonUtils.hideSoftInput(this, mEtContent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // A missing friend record blocks the send and adds a tip instead; the typed text is then
        // kept.
        if (v.getId() == R.id.btnSend) {
            if (isFriend()) return;
            Message message = ChatMessageManager.getInstance().obtainSecretText(mEtContent.getText().toString(), mSessionId, conversationType);
            ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
            // Clearing the field fires the text watcher, which swaps the send button back to the
            // more button.
            mEtContent.setText("");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; the recall listener and the pending handler
        // message are cleared as well.
        RxBus.getDefault().unregister(this);
        // Stops any voice message still playing, so audio does not continue after the chat closes.
        AudioPlayManager.getInstance(false).stopPlay();
        RongIMClient.getInstance().setOnRecallMessageListener(null);
        handler.removeMessages(WHAT_SHOW_SEND_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Code 2 is the video picker, code 1 the image picker, and
        // PRIVATE_TRANSFER the transfer screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    List<LocalMedia> videos = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked video is sent.
                    if (videos == null || videos.size() == 0) return;
                    ResourcesBean resource = ResourcesHelperUtil.setVideoData(videos.get(0));
                    if (resource != null) {
                        sendResourceMessage(resource, ChatMessageManager.getInstance()
                                .obtainSecretVideo(resource.getSource(), resource.getWidth(), resource.getHeight(), Integer.valueOf(resource.getDuration()), mSessionId, conversationType), 1);
                    }
                    break;
                case 1:
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    boolean isOriginal = PictureSelector.obtainOriginalResult(data);
                    // Each picked image is sent separately, with the original-size flag from the
                    // picker applied to all of them.
                    for (LocalMedia localMedia : images) {
                        if (localMedia != null) {
                            LogUtils.d("ChatSecretActivity onActivityResult  localMedia  = " + localMedia.toString());
                            ResourcesBean bean = new ResourcesHelper.Builder().type(0).data(localMedia).isOriginal(isOriginal).build().obtainBean();
                            if (bean != null) {
                                LogUtils.d("ChatSecretActivity onActivityResult bean  = " + bean.toString());
                                sendResourceMessage(bean, ChatMessageManager.getInstance().obtainSecretImage(bean.getSource(), bean.getWidth(), bean.getHeight(), isOriginal, mSessionId, conversationType), 0);
                            }

                        }
                    }
                    break;
                case ChatSecretActivity.PRIVATE_TRANSFER://转账
                    // A transfer result must carry extras; the amount, blessing and payee id are
                    // sent as a secret transfer message.
                    if (data == null) return;
                    String amount = data.getStringExtra("amount");
                    String blessing = data.getStringExtra("blessing");
                    String aliId = data.getStringExtra("id");
                    Message messa = ChatMessageManager.getInstance().obtainSecretRansfer(aliId, amount, blessing, mSessionId, conversationType);
                    ChatMessageManager.getInstance().sendMessage(messa, sendMessageCallback);
                    break;
            }
        }
    }

    /**
     * 发送资源 图片 视频 语音
     *
     * @param resourcesBean bean
     * @param message       message
     * @param type          类型
     */
    private void sendResourceMessage(final ResourcesBean resourcesBean, final Message message, final int type) {
        // Starts a Rong media send. onAttached replaces Rong's uploader with a
        // MyMediaMessageUploader and calls onStart, which shows the message and passes the upload
        // to the presenter. Progress, success and error then flow back through
        // updateMessageStatus.
        RongIMClient.getInstance().sendMediaMessage(message, MessageConfig.getMessageContent(message), "", new IMySendMediaMessageCallbackWithUploader() {
            @Override
            public void onAttached(final Message m, IRongCallback.MediaMessageUploader uploader) {
                Log.d(TAG, "onAttached: ");
                // The custom uploader receives this callback object, so the presenter's upload
                // results come back to the methods below.
                onStart(m, new MyMediaMessageUploader(m, MessageConfig.getMessageContent(m), "", this));
            }

            @Override
            public void onStart(Message message, MyMediaMessageUploader uploader) {
                Log.d(TAG, "onStart: ");
                mData.add(message);
                sessionAdapter.notifyDataSetChanged();
                smoothScrollToPositionBottom();
                // type comes from the caller: in this class, 0 for images, 1 for video and 2 for
                // audio.
                mPresenter.sendResource(resourcesBean, uploader, type);
            }

            @Override
            public void onProgress(Message message, int progress) {
                Log.d(TAG, "onProgress: ");
                // Progress is stored as text in the message extra; for example, 45 becomes "45"
                // for the adapter row to show.
                message.setExtra(progress + "");
                updateMessageStatus(message, null);
            }

            @Override
            public void onSuccess(Message message) {
                Log.d(TAG, "onSuccess: ");
                updateMessageStatus(message, null);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                updateMessageStatus(message, errorCode);
            }

            @Override
            public void onCanceled(Message message) {
            }
        });
    }


    /**
     * Shared by every plain send in this class. Attach adds the pending row, and success or
     * failure replace it in place by message id.
     */
    private IRongCallback.ISendMessageCallback sendMessageCallback = new IRongCallback.ISendMessageCallback() {
        @Override
        public void onAttached(Message message) {
            Log.d(TAG, "onAttached: ");
            // The row is added through the adapter rather than directly to mData.
            sessionAdapter.addItem(message);
            smoothScrollToPositionBottom();
        }

        @Override
        public void onSuccess(Message message) {
            Log.d(TAG, "onSuccess: ");
            updateMessageStatus(message, null);
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            Log.d(TAG, "onError: ");
            updateMessageStatus(message, errorCode);
        }
    };

    private void smoothScrollToPositionBottom() {
        // Aims at mData.size() + 1, which allows for the header row ahead of the messages, so the
        // list settles at its end.
        recyclerView.smoothScrollToPosition(mData.size() + 1);
    }

    /**
     * 更新消息状态
     *
     * @param message   message
     * @param errorCode errorCode
     */
    private void updateMessageStatus(Message message, RongIMClient.ErrorCode errorCode) {

        // Finds the entry with the same message id and replaces it at the same index; only the
        // first match is updated, and an unknown id leaves the list unchanged.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getMessageId() == message.getMessageId()) {
                mData.remove(i);
                // A blacklist rejection replaces the message with a local tip instead of showing a
                // failed send.
                if (errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST) {
                    TipsMessage simpleMessage = new TipsMessage("消息已发出，但是被对方拒收了。", null);
                    Message message2 = Message.obtain(mSessionId, conversationType, simpleMessage);
                    mData.add(i, message2);
                } else {
                    mData.add(i, message);
                }
                mLRecyclerViewAdapter.notifyDataSetChanged();
                smoothScrollToPositionBottom();
                break;
            }
        }
    }

    @Override
    protected void onStop() {
        // Saves 1 when the text field is showing and 0 when the voice button is, which initData
        // reads on the next open.
        AppShareUtils.setChatKeyboadMode(mEtContent.getVisibility() == View.VISIBLE ? 1 : 0);
        RongIMClient.getInstance().getUnreadCount(conversationType, mSessionId,
                new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {

                        // The conversation-list refresh event is posted only when unread messages
                        // were actually found.
                        if (integer > 0) {//清除未读信息
                            clearMessagesUnreadStatus(true);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
        // Gathers the ids of the listed messages; a null entry leaves its slot at Java's default
        // value.
        int[] mid = new int[mData.size()];
        for (int a = 0; a < mData.size(); a++) {
            Message message = mData.get(a);
            if (message != null) {
                mid[a] = message.getMessageId();
            }
        }
        // Deletes those messages from Rong's local store, so the next history load does not return
        // them; the outcome is only logged.
        RongIMClient.getInstance().deleteMessages(mid, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.d(TAG, "删除消息 onSuccess: " + aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
        super.onStop();
    }

    /**
     * Handles the delayed check scheduled by the more button. If storage can be read and the
     * presenter returns a recent image, a popup is anchored to the input bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SHOW_SEND_IMAGE:
                    if (getRxPermissions().isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ImgBean imgBean = mPresenter.getSendImage();
                        if (imgBean != null) {
                            new QuickSendImagePopWindow(ChatSecretActivity.this) {
                                @Override
                                public void sendImage(PopupWindow popupWindow) {
                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                    ArrayList<String> images = new ArrayList<>();
                                    // The send fragment gets a one-item list holding
                                    // MessageConfig.CHAT_SEND_IMAHGE, opened at position 0.
                                    images.add(MessageConfig.CHAT_SEND_IMAHGE);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("position", 0);
                                    bundle.putStringArrayList("data", images);
                                    SendImageFragment sendImageFragment = new SendImageFragment();
                                    sendImageFragment.setOnSendImageChangeener(new SendImageFragment.OnSendImageChangeener() {
                                        @Override
                                        public void sendImage(boolean original, String mPath) {
                                            // The chosen file's width and height are read from
                                            // disk so the secret image message carries its
                                            // dimensions, and it is uploaded as type 0.
                                            int[] mImageWidthHeight = ResourceUtils.getImageWidthHeight(mPath);
                                            ResourcesBean resourcesBean = new ResourcesBean(mImageWidthHeight[0], mImageWidthHeight[1], mPath);
                                            Message message = ChatMessageManager.getInstance().obtainSecretImage(mPath, resourcesBean.getWidth(), resourcesBean.getHeight(), original, mSessionId, conversationType);
                                            sendResourceMessage(resourcesBean, message, 0);
                                        }
                                    });
                                    sendImageFragment.setArguments(bundle);
                                    sendImageFragment.show(getSupportFragmentManager(), "SendImageFragment");
                                }
                            }.showLocation(view_input, imgBean.imgUrl);
                        }
                    }

                    break;
            }
        }
    };

    @Override
    public boolean startMore() {
        // Passes the friend check to the pager, which adds the verification tip when the peer has
        // no local friend record.
        return isFriend();
    }

    @Override
    public void imageClick() {
        // Opens the image picker only after storage and camera permissions are granted, then
        // closes the keyboard or panel container and both panels.
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                new ImageSelectManager().selectImage(ChatSecretActivity.this, null, 6, true, true);
                /**
                 隐藏
                 */
                if (mFlEmotionView.isShown()) {
                    if (mEmotionKeyboard != null) {
                        mEmotionKeyboard.interceptBackPress();
                    }
                } else {
                    if (mEmotionKeyboard != null) {
                        mEmotionKeyboard.hideSoftInput();
                    }

                }
                hideEmotionLayout();
                hideMoreLayout();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

    }

    @Override
    public void cameraClick() {
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                // Opens the video picker under the same permissions and then closes the input
                // panels in the same way.
                new ImageSelectManager().selectVideo(ChatSecretActivity.this, 3, 15);

                /**
                 隐藏
                 */
                if (mFlEmotionView.isShown()) {
                    if (mEmotionKeyboard != null) {
                        mEmotionKeyboard.interceptBackPress();
                    }
                } else {
                    if (mEmotionKeyboard != null) {
                        mEmotionKeyboard.hideSoftInput();
                    }

                }
                hideEmotionLayout();
                hideMoreLayout();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Override
    public void transferClick() {

        // The user's own Alipay authorization is checked first; then the peer's info is fetched,
        // and the transfer screen opens only if the peer has a non-empty payee id. Otherwise a
        // toast says the friend has not authorized.
        if (authorization()) {
            // Long.parseLong requires mSessionId to be numeric; otherwise it throws before the
            // request is made.
            OkGo.<CommonResponse<GetUserInfoBean.DataBean>>post(Urls.GET_USER_INFO)
                    .params("id", Long.parseLong(mSessionId))
                    .execute(new JsonCallback<CommonResponse<GetUserInfoBean.DataBean>>() {
                        @Override
                        public void onSuccess(Response<CommonResponse<GetUserInfoBean.DataBean>> response) {
                            GetUserInfoBean.DataBean dataBean = response.body().getData();
                            if (dataBean != null) {
                                String alipayPayeeUserId = dataBean.getAlipayPayeeUserId();
                                if (alipayPayeeUserId != null && !alipayPayeeUserId.equals("")) {
                                    Intent intent = new Intent(ChatSecretActivity.this, RedSendTransferActivity.class);
                                    intent.putExtra("id", mSessionId);
                                    intent.putExtra("type", 2);
                                    // The result returns to onActivityResult under
                                    // PRIVATE_TRANSFER, which sends the transfer message.
                                    startActivityForResult(intent, PRIVATE_TRANSFER);
                                } else {
                                    ToastUtils.showShort("好友尚未授权，授权后才能转账");
                                }

                            } else {
                                ToastUtils.showShort("好友尚未授权，授权后才能转账");
                            }
                        }
                    });
        }
        /**
         隐藏
         */
        if (mFlEmotionView.isShown()) {
            // Runs right away whatever the authorization result, without waiting for the network
            // reply, so the panels close as soon as transfer is tapped.
            if (mEmotionKeyboard != null) {
                mEmotionKeyboard.interceptBackPress();
            }
        } else {
            if (mEmotionKeyboard != null) {
                mEmotionKeyboard.hideSoftInput();
            }

        }
        hideEmotionLayout();
        hideMoreLayout();
    }

}
