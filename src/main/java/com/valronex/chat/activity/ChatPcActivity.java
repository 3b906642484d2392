/*
 * Runs a one-to-one private chat screen backed by RongIMClient. Local history is fetched in pages
 * and put into mData, which the SessionAdapter reads (wrapped in an LRecyclerViewAdapter), with
 * older pages inserted at the front and new messages appended at the end. Outgoing text, voice,
 * image, video, file, location, red-packet, transfer and business-card messages are sent either
 * through ChatMessageManager with sendMessageCallback or through sendMediaMessage with an
 * uploader; both routes add a pending item and later swap it by message id in updateMessageStatus.
 * RxBus events, the recall listener and the red-packet presenter callback update the same list.
 * initListener dereferences sessionAdapter, so it relies on setAdapter having already run in
 * initData.
 */
package com.valronex.chat.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import chat.valronex.base.bean.LocationBean;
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
import com.valronex.chat.adpter.SessionAdapter;
import com.valronex.chat.bean.ChatBean;
import com.valronex.chat.bean.GetRedPacketBean;
import com.valronex.chat.bean.ImgBean;
import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.chat.bean.manager.MessageConfig;
import com.valronex.chat.bean.message.RedPacketMessage;
import com.valronex.chat.bean.message.SecretMessage;
import com.valronex.chat.bean.message.TipsMessage;
import com.valronex.chat.fragment.SendImageFragment;
import com.valronex.chat.listener.IChatResendSend;
import com.valronex.chat.listener.IPcChatMoreListener;
import com.valronex.chat.mvp.contract.BaseChatContract;
import com.valronex.chat.mvp.presenter.ChatPresenter;
import com.valronex.chat.utils.ChatConfig;
import com.valronex.chat.widget.ChatPcOnePagerView;
import com.valronex.chat.widget.ClipPopWindow;
import com.valronex.chat.widget.DialogRedPacketOverTime;
import com.valronex.chat.widget.Indicator;
import com.valronex.chat.widget.QuickSendImagePopWindow;
import com.valronex.chat.widget.SpeechWindow;
import com.valronex.common.audio.AudioPlayManager;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.NetworkUtil;
import com.valronex.common.utils.ResourceUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UriUtils;
import com.valronex.common.utils.UserUtils;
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
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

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

import me.rosuh.filepicker.adapter.FileListAdapter;
import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.FileItemOnClickListener;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.FileType;
import me.rosuh.filepicker.filetype.RasterImageFileType;
import me.rosuh.filepicker.filetype.VideoFileType;
import me.rosuh.filepicker.utils.OpenFileUtil;

/**
 * 好友聊天
 */
public class ChatPcActivity extends MvpBaseActivity<BaseChatContract.SingleChatView, BaseChatContract.SingleChatPresenter>
        implements IEmotionSelectedListener, View.OnClickListener, BaseChatContract.SingleChatView, RongIMClient.OnRecallMessageListener, IPcChatMoreListener {
    /**
     * Log tag used only by the Log.d calls in the unread-clearing callbacks.
     */
    private String TAG = "tag123_SingleChatActivity";
    /**
     * Request code for LocationActivity, started by locationClick and matched in onActivityResult
     * to send a place message.
     */
    private static final int REQUST_CODE_LOCATION = 51;
    /**
     * Request code whose RESULT_OK makes onActivityResult finish this screen.
     */
    private static final int DELETE_FRIEND = 52;
    /**
     * Request code for SelectSendCardActivity; the result carries a ready-built Message that is
     * sent unchanged.
     */
    private static final int CHAT_SHOW_SEND_BUSINESS_CARD = 53;
    private View tv_back, view_input, root;
    private TextView tv_title, mBtnAudio;
    private ImageView mIvAudio, mIvEmo, mIvMore, mBtnSend;
    private ViewPager vp_more;
    private View view_more;
    private EditText mEtContent;
    /**
     * Request codes matched in onActivityResult: a result under the first is sent as red-packet
     * kind 1 and under the second as kind 3, both through obtainRedPacket.
     */
    public static final int PRIVATE_SEND_RED_PACKET = 60; // 红包
    public static final int PRIVATE_TRANSFER = 61;  // 转账
    private FrameLayout mFlEmotionView;
    private LinearLayout mLlContent;
    private EmotionLayout mElEmotion;
    private EmotionKeyboard mEmotionKeyboard;
    private LRecyclerView recyclerView;
    private SessionAdapter sessionAdapter;
    private LinearLayoutManager layoutManager;
    private ImageWatcherHelper iwHelper;
    /**
     * Peer target id read from the "id" intent extra; it is the target of every outgoing message
     * and the filter for incoming events, recalls and unread clearing.
     */
    private String mSessionId;
    /**
     * Page size for every history query; the refreshComplete calls pass the same 20 as a literal.
     */
    private int mMessageCount = 20;
    /**
     * Message list shared with SessionAdapter through its constructor; index 0 holds the oldest
     * loaded message and the end holds the newest, and updateMessageStatus finds entries by
     * message id.
     */
    private List<Message> mData = new ArrayList<>();
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private Indicator indicator;
    /**
     * Handler message code posted 500 ms after the more panel opens; onDestroy removes any still
     * pending.
     */
    private static final int CHAT_SHOW_SEND_IMAGE = 62;
    /**
     * Created on the main thread with the no-argument constructor, so it uses that thread's
     * Looper. On CHAT_SHOW_SEND_IMAGE it asks for read-storage permission, then pops
     * QuickSendImagePopWindow above the input bar when the presenter reports an image to offer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHAT_SHOW_SEND_IMAGE: {
                    requestRermission(new IRermissionChangener() {
                        @Override
                        public void success() {
                            // A null result from the presenter means no popup is shown at all.
                            ImgBean sendImage = mPresenter.getSendImage();
                            if (sendImage != null) {
                                new QuickSendImagePopWindow(ChatPcActivity.this) {
                                    @Override
                                    public void sendImage(PopupWindow popupWindow) {
                                        if (popupWindow != null && popupWindow.isShowing()) {
                                            popupWindow.dismiss();
                                        }
                                        ArrayList<String> list = new ArrayList<>();
                                        list.add(MessageConfig.CHAT_SEND_IMAHGE);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("position", 0);
                                        bundle.putStringArrayList("data", list);
                                        SendImageFragment fragment = new SendImageFragment();
                                        fragment.setOnSendImageChangeener(new SendImageFragment.OnSendImageChangeener() {
                                            @Override
                                            public void sendImage(boolean isSendOriginal, String path) {
                                                // Reads the picked file's pixel size into a
                                                // ResourcesBean, builds one file Uri used for both
                                                // image arguments, and sends with type 0, the image
                                                // path in sendResourceMessage.
                                                int[] imageWidthHeight = ResourceUtils.getImageWidthHeight(path);
                                                ResourcesBean resourcesBean = new ResourcesBean(imageWidthHeight[0], imageWidthHeight[1], path);
                                                Uri uri = Uri.fromFile(new File(path));
                                                Message message = ChatMessageManager.getInstance().obtainImage(uri, uri, isSendOriginal, mSessionId, conversationType);
                                                sendResourceMessage(resourcesBean, message, 0);

                                            }
                                        });
                                        fragment.setArguments(bundle);
                                        fragment.show(getSupportFragmentManager(), "SendImageFragment");
                                    }
                                }.showLocation(view_input, sendImage.imgUrl);
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        }
    };

    @Override
    public BaseChatContract.SingleChatPresenter createPresenter() {
        // Supplies the presenter that the base class keeps as mPresenter, used here for the
        // quick-send image, red packets and uploads.
        return new ChatPresenter();
    }


    @Override
    protected void initView() {
        // Binds the layout and its views; the RxBus registration here is paired with the
        // unregister in onDestroy.
        setContentView(R.layout.chat_activity_chat_pc);
        RxBus.getDefault().register(this);
        root = findViewById(R.id.root);
        tv_back = findViewById(R.id.tv_back);
        tv_title = findViewById(R.id.tv_title);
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
    protected void initData() {
        super.initData();
        // The session id must be read before the adapter, the draft lookup and the history query,
        // all of which use it.
        mSessionId = getIntent().getStringExtra("id");
        initMore();
        DecorationLayout decorationLayout = new DecorationLayout(this);
        // The DecorationLayout is both the overlay and a page-change listener of the image
        // watcher, and is attached back to it; iwHelper must exist before setAdapter passes it to
        // SessionAdapter.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(Utils.calcStatusBarHeight(this))
                .setOtherView(decorationLayout)
                .addOnPageChangeListener(decorationLayout);
        decorationLayout.attachImageWatcher(iwHelper);

        // Links the emoji panel to the input field so picked emoji are added to the field.
        mElEmotion.attachEditText(mEtContent);

        initEmotionKeyboard();

        // Restores the draft that onStop stored under this session id through
        // ChatConfig.inserFriend.
        mEtContent.setText(ChatConfig.queryFriend(mSessionId));

        // onStop saves mode 1 when the input field was visible, so reopening the chat returns to
        // text mode with the soft keyboard up; any other value leaves the voice-button layout as
        // inflated.
        if (AppShareUtils.getChatKeyboadMode() == 1) {  //如果是上次是输入文字状态就显示输入框 并弹出键盘
            hideAudioButton();
            if (mEmotionKeyboard != null) {
                mEmotionKeyboard.showSoftInput();
            }
        }
        // Builds the list first, then loads the newest page with isNotify false, which makes
        // saveHistoryMsg scroll to the last item.
        setAdapter();
        getLocalHistoryMessage(false);
    }


    /**
     * The first call builds the recycler view and adapters; any later call only refreshes and
     * scrolls to the bottom when mData is not empty, which is what receive relies on after
     * appending.
     */
    private void setAdapter() {
        if (sessionAdapter == null) {
            layoutManager = new LinearLayoutManager(this);
            // Load-more at the bottom is disabled, so older history arrives only through the
            // pull-to-refresh header handled by getLocalHistoryMessage(true).
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setRefreshProgressStyle(23);
            recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
            recyclerView.setHeaderViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, R.color.common_bg_color_efeff4);
            recyclerView.setLayoutManager(layoutManager);
            sessionAdapter = new SessionAdapter(this, iwHelper, mData, mSessionId);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(sessionAdapter);
            recyclerView.setAdapter(mLRecyclerViewAdapter);
            recyclerView.setLoadMoreEnabled(false);
        } else {
            mLRecyclerViewAdapter.notifyDataSetChanged();
            if (mData != null && mData.size() != 0) {
                smoothScrollToPositionBottom();
            }
        }
    }

    @Override
    protected void onResume() {
        // Records this private conversation in ChatConfig.chatBean on every resume, then clears
        // unread marks without asking the conversation list to refresh.
        super.onResume();
        ChatConfig.chatBean = new ChatBean(Conversation.ConversationType.PRIVATE, mSessionId);
        mEtContent.clearFocus();
        if (mSessionId != null) {
            clearMessagesUnreadStatus(false);
        }


    }

    /**
     * Clears unread marks up to the current time. When isRefresh is true the success path also
     * posts "event_update_conversation_list"; onStop passes true, while onResume and receive pass
     * false. Errors are only logged.
     */
    private void clearMessagesUnreadStatus(boolean isRefresh) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, mSessionId, System.currentTimeMillis(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (isRefresh){
                    RxBus.getDefault().post(new RxbusBean("event_update_conversation_list"));
                }
                Log.d(TAG, "onSuccess() called");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d(TAG, "onError() called with: errorCode = [" + errorCode + "]");
            }
        });
    }


    /**
     * Inserts each message at index 0 in the order given, so the input order is reversed: [c, b,
     * a] ends up as a, b, c in front of the older content. Null messages, messages with null
     * content and SecretMessage content are skipped, so the list can grow by fewer items than were
     * fetched.
     */
    public void addMessage(List<Message> messageList) {
        for (int i = 0; i < messageList.size(); i++) {
            io.rong.imlib.model.Message message = messageList.get(i);
            if (message != null){
                MessageContent messageContent = message.getContent();
                if (messageContent != null && !(messageContent instanceof SecretMessage)){
                    mData.add(0, messageList.get(i));
                }
            }
        }
    }

    /**
     * Delivered on the main thread. "event_update_private_chat" with a Message appends it when the
     * target matches; without a payload it fetches the latest page and appends only its first
     * element. "event_delete_single_chat" with a matching target id empties the list and reloads
     * history.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean rxbusBean) {
        String tag = rxbusBean.getTag();
        if (tag.equals("event_update_private_chat")) {
            Object obj = rxbusBean.getObj();
            if (obj != null) {
                Message message = (Message) obj;
                if (message != null) {
                    if (message.getTargetId().equals(mSessionId)) {
                        // Unread marks are cleared only while this activity is the current one in
                        // AppManager, so a message that arrives while another screen is on top
                        // stays unread until onResume.
                        if (AppManager.getInstance().currentActivity() instanceof ChatPcActivity) {
                            clearMessagesUnreadStatus(false);
                        }
                        message.getContent();
                        mData.add(message);
                        setAdapter();
                    }
                }
            } else {
                // Queries from -1, the latest end, and appends element 0 only; it assumes that
                // element is the newest message.
                RongIMClient.getInstance().getHistoryMessages(conversationType, mSessionId, -1, mMessageCount, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messageList) {
                        if (messageList != null && messageList.size() > 0) {
                            mData.add(messageList.get(0));
                            setAdapter();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        recyclerView.refreshComplete(20);

                    }
                });
            }
        } else if (tag.equals("event_delete_single_chat")) {
            Object obj = rxbusBean.getObj();
            if (obj != null) {
                String targetId = (String) obj;
                if (targetId != null && targetId.equals(mSessionId)) {
                    // With mData emptied, getLocalHistoryMessage starts again from -1 and loads
                    // the newest page.
                    mData.clear();
                    sessionAdapter.notifyDataSetChanged();
                    getLocalHistoryMessage(false);
                }
            }
        }
    }


    /**
     * Opens the red-packet detail screen with the packet bean serialized to JSON under "data".
     */
    private void startRead(String data) {
        Intent intent = new Intent(this, RedReceiveActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }


    /**
     * Returns true only when a non-empty payee id is stored; otherwise it routes to the
     * authorization screen and returns false, so both red-packet taps do nothing until that id
     * exists.
     */
    private boolean authorization() {
        String id = UserUtils.getAlipayPayeeUserId();
        if (id == null || id.equals("")) {
            ARouter.getInstance().build("/mine1/activity/AuthorizationActivity").navigation();
            return false;
        }
        return true;
    }

    /**
     * Builds the hold-to-talk window on the given view. Its callbacks set the button label for the
     * cancel, recording and idle states, check permissions before recording or translating, and
     * send the resulting voice or text message through sendMessageCallback.
     */
    public void initSpeechWindow(View view) {
        // 长按 松开结束  语音 SpeechWindow
        new SpeechWindow.Builder(this).parentView(root)
                .targetId(mSessionId)
                .conversationType(conversationType).touch(view)
                .SpeechWindowChangener(new SpeechWindow.OnSpeechWindowChangener() {
                    @Override
                    public void cancelStatus() {
                        super.cancelStatus();
                        mBtnAudio.setText("松开手指，取消发送");
                    }

                    @Override
                    public void initStatus() {
                        super.initStatus();
                        mBtnAudio.setText("松开 结束");

                    }

                    @Override
                    public void originalStatus() {
                        super.originalStatus();
                        mBtnAudio.setText("长按 语音");
                    }

                    @Override
                    public void checkSpeechPermissions(SpeechWindow speechWindow) {
                        // When permissions are missing the request is made with a null callback,
                        // so recording does not start after the grant; the user has to press
                        // again.
                        boolean aBoolean = getRxPermissions().isGranted(Manifest.permission.RECORD_AUDIO);
                        boolean aBoolean1 = getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (aBoolean && aBoolean1) {
                            speechWindow.startRecord();
                        } else {
                            requestRermission(null,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }

                    @Override
                    public void checkTranslatePermissions(SpeechWindow speechWindow) {
                        // Translation needs READ_PHONE_STATE in addition to the two recording
                        // permissions; all three must be granted before the translate popup opens.
                        boolean aBoolean = getRxPermissions().isGranted(Manifest.permission.RECORD_AUDIO);
                        boolean aBoolean1 = getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        boolean aBoolean2 = getRxPermissions().isGranted(Manifest.permission.READ_PHONE_STATE);

                        if (aBoolean && aBoolean1 && aBoolean2) {
                            speechWindow.showTranslatePopwindow();
                        } else {
                            requestRermission(null,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE);
                        }
                    }

                    @Override
                    public void sendAudio(File file, int duration, String id, Conversation.ConversationType type) {
                        // The message target is always mSessionId; the id argument passed by the
                        // window is not used, but the passed type is.
                        Message message = ChatMessageManager.getInstance().obtainAudio(Uri.fromFile(file), duration, mSessionId, type);
                        ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                    }

                    @Override
                    public void sendText(final String text, final String targetID, final Conversation.ConversationType conversationType) {
                        // The conversationType parameter shadows the field here, and the target is
                        // again mSessionId rather than targetID.
                        Message message = ChatMessageManager.getInstance().obtainText(text, mSessionId, conversationType);
                        ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                    }
                }).build();
    }

    @Override
    public boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage) {
        if (message == null) return false;
        if (message.getTargetId().equals(mSessionId) && message.getConversationType() == conversationType) {
            if (mData.contains(message)) {
                int i = mData.indexOf(message);
                Message message1 = ChatMessageManager.getInstance().obtainRecall(mSessionId, conversationType, recallNotificationMessage);
                mData.set(i, message1);
                sessionAdapter.notifyItemChanged(i);
            }
        }
        return false;
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_back.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        // Registers this activity for recall events; onDestroy sets the listener back to null.
        RongIMClient.getInstance().setOnRecallMessageListener(this);
        initSpeechWindow(mBtnAudio);
        // Red-packet taps pass operation 1 for a packet this user sent and 2 for one received;
        // getRedPacketSuccess later branches on the same value.
        sessionAdapter.setOnSessionListener(new SessionAdapter.OnSessionListener() {
            @Override
            public void OnSendRedPacketClickListener(Message message, String packetId) {    //  出 红包
                if (authorization()) {
                    mPresenter.getRedPacket(message, 1, packetId);
                }
            }


            @Override
            public void OnReceiveRedPacketClickListener(Message message, String packetId) { //  接收别人 红包
                if (authorization()) {
                    mPresenter.getRedPacket(message, 2, packetId);
                }
            }

            @Override
            public void recallMessage(View view, int position, Message message) {
                // Asks the server to recall the message with push text "该消息已撤回". On success the
                // row at position is replaced by a send-direction recall notice stamped with the
                // current time. For text messages the original text is stored under the recall
                // time through MessageConfig.putRecallContent.
                RongIMClient.getInstance().recallMessage(message, "该消息已撤回", new RongIMClient.ResultCallback<RecallNotificationMessage>() {
                    @Override
                    public void onSuccess(RecallNotificationMessage bean) {
                        // Guards against the list having shrunk before the callback: with 5 items,
                        // position 4 is replaced and position 5 is skipped.
                        if ((mData.size() - 1) >= position) {
                            io.rong.imlib.model.Message message1 = ChatMessageManager.getInstance().obtainRecall(mSessionId, conversationType, bean);
                            message1.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
                            message1.setSentTime(System.currentTimeMillis());
                            MessageContent content = message.getContent();
                            if (content instanceof TextMessage) {
                                TextMessage textMessage = (TextMessage) content;
                                MessageConfig.putRecallContent(bean.getRecallTime(), textMessage.getContent());
                            }
                            mData.set(position, message1);
                            sessionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtils.showShort("撤回失败");
                    }
                });

            }

            @Override
            public void againEdit(View view, String data) {
                if (data != null) {
                    mEtContent.setText(mEtContent.getText().append(data));
                    mEtContent.setSelection(mEtContent.getText().length());
                    if (mBtnAudio.isShown()) {
                        hideAudioButton();
                        if (mEmotionKeyboard != null) {
                            mEmotionKeyboard.showSoftInput();
                        }
                    }
                }
            }

            @Override
            public void downloadFile(View view, final Uri uri, final int position, final FileMessage fileMessage) {
                requestRermission(new IRermissionChangener() {
                    @Override
                    public void success() {
                        String url = UriUtils.PathByUri(uri);
                        GetRequest<File> download = OkGo.get(url);
                        // tagList collects each url once. onDestroy later unregisters listeners
                        // under these tags from the task found for each tag.
                        if (tagList == null){
                            tagList = new ArrayList<>();
                        }
                        if (!tagList.contains(url)){
                            tagList.add(url);
                        }
                        downloadTask = OkDownload.request(url, download)
                                .priority(1)
                                .fileName(StringUtil.showName(fileMessage.getName()))
                                .save()
                                .register(new DownloadListener(url) {
                                    @Override
                                    public void onStart(Progress progress) {
                                    }

                                    @Override
                                    public void onProgress(Progress progress) {
                                        if (mData != null) {
                                            // Converts the fraction from 0 to 1 into a percentage
                                            // stored on the FileMessage; for example 0.375 becomes
                                            // 37 after the int cast. The whole adapter is then
                                            // redrawn.
                                            fileMessage.progress = (int) (progress.fraction * 100);
                                            sessionAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(Progress progress) {
                                        // Removes the failed task under its tag and tells the user
                                        // the file failed or has expired.
                                        OkDownload.getInstance().removeTask((String) progress.tag);
                                        ToastUtils.showShort("文件下载错误或已过期");
                                    }

                                    @Override
                                    public void onFinish(File file, Progress progress) {
                                        // Opens the downloaded file with the system handler only
                                        // when it exists as a regular file.
                                        if (FileUtils.isFile(file)) {
                                            OpenFileUtil.openFileByPath(ChatPcActivity.this, file.getPath());
                                        }

                                    }

                                    @Override
                                    public void onRemove(Progress progress) {
                                    }
                                });
                        downloadTask.start();

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);


            }

            @Override
            public void cancalFile(String filePath) {
                // Passes the local path to the presenter to cancel an upload in progress.
                mPresenter.cancalSendFile(filePath);
            }

        });


        // Any touch on the list hides the emoji container and the soft keyboard; returning false
        // lets scrolling and item clicks continue.
        recyclerView.setOnTouchListener((view, event) -> {
            mFlEmotionView.setVisibility(View.GONE);
            CommonUtils.hideSoftInput(this, mEtContent);
            return false;
        });

        sessionAdapter.setiChatResendSend(new IChatResendSend() {
            @Override
            public void resendSend(int position, final Message message) {
                // When offline, shows a toast and returns before anything is rebuilt, so the
                // failed item stays in the list.
                if (!NetworkUtil.isNetAvailable()) {
                    ToastUtils.showShort(R.string.common_net_work);
                    return;
                }
                // Every branch below rebuilds a fresh message from the local file rather than
                // resending the failed one. The failed item is removed at the end in every case,
                // including when the file is gone and nothing is sent. Image, video and file all
                // show a toast in that case.
                MessageContent content = message.getContent();
                // Images are resent with the original-quality flag false and type 0, using the
                // stored local Uri for both image arguments.
                if (content instanceof ImageMessage) {
                    Uri localPath = ((ImageMessage) content).getLocalPath();
                    File file = UriUtils.FileByUri(localPath);
                    if (FileUtils.isFile(file)) {
                        ResourcesBean resourcesBean = ResourcesHelperUtil.setImageData(file.getPath());
                        Message localMessage = ChatMessageManager.getInstance().obtainImage(localPath, localPath, false, mSessionId, conversationType);
                        sendResourceMessage(resourcesBean, localMessage, 0);
                    } else {
                        ToastUtils.showShort("文件错误");
                    }
                } else if (content instanceof SightMessage) {
                    SightMessage sightMessage1 = (SightMessage) content;
                    Uri localPath = sightMessage1.getLocalPath();
                    File file = UriUtils.FileByUri(localPath);
                    if (FileUtils.isFile(file)) {
                        ResourcesBean resourcesBean = ResourcesHelperUtil.setVideoData(file.getPath());
                        Message localMessage = ChatMessageManager.getInstance().obtainVideo(resourcesBean.getSource(), localPath, sightMessage1.getDuration(), mSessionId, conversationType);
                        sendResourceMessage(resourcesBean, localMessage, 1);
                    } else {
                        ToastUtils.showShort("文件错误");
                    }
                } else if (content instanceof FileMessage) {
                    FileMessage fileMessage1 = (FileMessage) content;
                    Uri localPath = fileMessage1.getLocalPath();
                    File file = UriUtils.FileByUri(localPath);
                    if (FileUtils.isFile(file)) {
                        String path = file.getPath();
                        sendFile(path);
                    } else {
                        ToastUtils.showShort("文件错误");
                    }
                } else {
                    // Content types not handled above are resent as the same Message object
                    // through sendMessageCallback.
                    ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                }
                sessionAdapter.deleteChatMessage(message, position);
            }
        });


        // Keyboard detection runs on every global layout pass. The gap between the root height and
        // the visible frame's bottom, for example 1920 - 1100 = 820, counts as an open keyboard
        // when above 200 px. It then scrolls to the end and offers a paste popup when the
        // clipboard differs from AppShareUtils.getChatClipBoardText() and is not empty.
        mEtContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 200) {//大于200 说明键盘弹起
                    recyclerView.scrollToPosition(mData.size());
                    String cache = AppShareUtils.getChatClipBoardText(); //如果 剪切板两次内容一样 就不再弹出
                    String data = CommonUtils.getClipBoard();
                    if (!StringUtil.isEquals(cache, data)) {
                        if (TextUtils.isEmpty(CommonUtils.getClipBoard())) {
                            return;
                        }
                        new ClipPopWindow(ChatPcActivity.this) {
                            @Override
                            public void click(String msg) {
                                // An empty pick is ignored; otherwise the text is appended to the
                                // draft and the cursor moved to the end.
                                if (TextUtils.isEmpty(msg)) {
                                    return;
                                }
                                Editable text = mEtContent.getText();
                                String content = text.append(msg).toString();
                                mEtContent.setText(content);
                                mEtContent.setSelection(content.length());
                            }
                        }.showLocation(mEtContent);
                    }
                }
            }
        });


        // Pull-to-refresh loads the next older page with isNotify true, so saveHistoryMsg keeps
        // the view near where it was instead of jumping to the bottom.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLocalHistoryMessage(true);

            }
        });



        //****************************以下是表情面板。**********************************************

        //表情布局，选中监听。
        mElEmotion.setEmotionSelectedListener(this);
        // Hides the add and settings buttons of the emoji panel, so the extension callbacks below
        // are reached only if those buttons become visible.
        mElEmotion.setEmotionAddVisiable(false);
        mElEmotion.setEmotionSettingVisiable(false);
        //添加扩展表情按钮的点击监听，参数为额外表情自定义点击回调，不设置该参数则表情面板默认没有扩展按钮。
        //底层动态判断，当有扩展表情的时候，添加扩展表情按钮的图标。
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


        // Only ACTION_DOWN closes the panels and keyboard; returning false lets the rest of the
        // gesture reach the content.
        mLlContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    closeBottomAndKeyboard();

                }

                return false;

            }
        });

        // Toggles input mode. From voice it shows the text field and keyboard; from text it hides
        // the emoji container and both panels and shows the hold-to-talk button.
        mIvAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtnAudio.isShown()) {    //键盘切换到文字状态
                    hideAudioButton();
                    if (mEmotionKeyboard != null) {
                        mEmotionKeyboard.showSoftInput();
                    }

                } else {  //语音状态
                    mFlEmotionView.setVisibility(View.GONE);
                    showAudioButton();
                    hideEmotionLayout();
                    hideMoreLayout();
                }
            }
        });

        // The send button appears only when the trimmed text is non-empty; input of only spaces
        // trims to length 0, so the more button shows instead.
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEtContent.getText().toString().trim().length() > 0) {
                    mBtnSend.setVisibility(View.VISIBLE);
                    mIvMore.setVisibility(View.GONE);
                } else {
                    mBtnSend.setVisibility(View.GONE);
                    mIvMore.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initMore() {
        // Builds a single-page ViewPager whose page reports its button taps back to this activity
        // through IPcChatMoreListener; the indicator is sized to one page with page 0 selected.
        ChatPcOnePagerView chatOnePagerView = new ChatPcOnePagerView(this);
        chatOnePagerView.setListener(this);
        View[] arrayViews = new View[]{chatOnePagerView};
        MoreAdapter moreAdapter = new MoreAdapter(arrayViews);
        vp_more.setAdapter(moreAdapter);
        indicator.size(arrayViews.length, 0);
        indicator.bindViewPager(vp_more);
    }


    /**
     * Uses the id of mData's first item as the anchor, or -1 when the list is empty, to fetch up
     * to mMessageCount messages before it. The isNotify flag is passed on as saveHistoryMsg's
     * isScroll. An error only stops the refresh header.
     */
    public void getLocalHistoryMessage(boolean isNotify) {
        int oldestMessageId = -1;
        if (mData.size() > 0) {
            oldestMessageId = mData.get(0).getMessageId();
        }
        RongIMClient.getInstance().getHistoryMessages(conversationType, mSessionId, oldestMessageId, mMessageCount, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messageList) {
                saveHistoryMsg(messageList, isNotify);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                recyclerView.refreshComplete(20);

            }
        });
    }


    /**
     * 保存获取的历史消息
     *
     * @param messageList
     */
    private void saveHistoryMsg(List<Message> messageList, boolean isScroll) {
        // Stops the refresh header first, so it closes even when the page is empty or null, in
        // which case nothing else changes.
        recyclerView.refreshComplete(20);
        if (messageList != null && messageList.size() > 0) {
            addMessage(messageList);
            mLRecyclerViewAdapter.notifyDataSetChanged();
            if (isScroll) {
                // After a pull-to-refresh that added, for example, 20 messages, it scrolls to
                // position 20 so the previously visible top stays close to the top. On the first
                // load it jumps to the last item.
                layoutManager.scrollToPositionWithOffset(messageList.size(), 0);
            } else {
                layoutManager.scrollToPositionWithOffset(sessionAdapter.getItemCount() - 1, 0);
            }
        }
    }

    /**
     * 初始化表情面板
     */
    private void initEmotionKeyboard() {
        // Binds the emoji keyboard helper to the input field, the content area, the emoji
        // container and the emoji and more buttons. The click listener chooses which panel shows
        // and returns a boolean back to EmotionKeyboard.
        mEmotionKeyboard = EmotionKeyboard.with(this);
        mEmotionKeyboard.bindToEditText(mEtContent);
        mEmotionKeyboard.bindToContent(mLlContent);
        mEmotionKeyboard.setEmotionLayout(mFlEmotionView);
        mEmotionKeyboard.bindToEmotionButton(mIvEmo, mIvMore);

        mEmotionKeyboard.setOnEmotionButtonOnClickListener(new EmotionKeyboard.OnEmotionButtonOnClickListener() {
            @Override
            public boolean onEmotionButtonOnClickListener(View view) {
                // Scrolls to the end before any panel changes so the newest messages stay in view.
                layoutManager.scrollToPositionWithOffset(mData.size(), 0);
                if (view.getId() == R.id.ivEmo) {
                    // Emoji tap: when the emoji panel is hidden and the more panel open, it swaps
                    // panels and returns true. When emoji is shown and more is hidden, it only
                    // resets the icon and returns false. Any other state falls through to show
                    // emoji in text mode and return false.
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

                    // More tap: when emoji is shown and more hidden, it swaps panels and returns
                    // true; otherwise it shows more and returns false. Both paths schedule the
                    // quick-send image popup 500 ms later.
                    if (!view_more.isShown() && mElEmotion.isShown()) {
                        showMoreLayout();
                        hideEmotionLayout();
                        hideAudioButton();
                        handler.sendEmptyMessageDelayed(CHAT_SHOW_SEND_IMAGE, 500l);    //获取最后的一张图片
                        return true;
                    }
                    showMoreLayout();
                    hideEmotionLayout();
                    hideAudioButton();
                    handler.sendEmptyMessageDelayed(CHAT_SHOW_SEND_IMAGE, 500l);    //获取最后的一张图片
                }
                return false;
            }
        });

    }


    /**
     * Enters voice mode. It calls interceptBackPress when the emoji container is visible and
     * otherwise just hides the soft keyboard.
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

    private void hideAudioButton() {
        mBtnAudio.setVisibility(View.GONE);
        mEtContent.setVisibility(View.VISIBLE);
        mIvAudio.setImageResource(R.mipmap.chat_input_speech);
    }


    /**
     * Scrolls to the end at once and again after 500 ms, so the list ends at the bottom after the
     * panel has changed the layout height.
     */
    private void showEmotionLayout() {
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

    private void hideEmotionLayout() {
        mElEmotion.setVisibility(View.GONE);
        mIvEmo.setImageResource(R.mipmap.chat_input_smilingface);
    }


    /**
     * Same double scroll as the emoji panel, done for the more panel.
     */
    private void showMoreLayout() {
        view_more.setVisibility(View.VISIBLE);
        recyclerView.scrollToPosition(mData.size());
        view_more.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(mData.size());
            }
        }, 500);
    }

    private void hideMoreLayout() {
        view_more.setVisibility(View.GONE);
    }


    /**
     * Hides both inner panels and asks EmotionKeyboard to handle the close through
     * interceptBackPress.
     */
    private void closeBottomAndKeyboard() {

        mElEmotion.setVisibility(View.GONE);
        view_more.setVisibility(View.GONE);


        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
    }


    @Override
    public void onBackPressed() {
        if (mElEmotion.isShown() || view_more.isShown()) {
            mFlEmotionView.setVisibility(View.GONE);
            CommonUtils.hideSoftInput(this, mEtContent);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onEmojiSelected(String key) {

    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            if (mEmotionKeyboard != null) {
                mFlEmotionView.setVisibility(View.GONE);
                mEmotionKeyboard.hideSoftInput();
            }
            finish();
        } else if (view.getId() == R.id.btnSend) {

            Message message = ChatMessageManager.getInstance().obtainText(mEtContent.getText().toString(), mSessionId, conversationType);
            ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
            mEtContent.setText("");
        }
    }



    /**
     * Most recently started download; onDestroy only checks it for null before unregistering
     * listeners by tag.
     */
    private DownloadTask downloadTask;
    /**
     * URLs of every download started here, used as listener tags; created lazily on the first
     * download.
     */
    private List<String> tagList;
    @Override
    public void onDestroy() {
        if (downloadTask != null){
            if (tagList != null){
                for (String tag : tagList) {
                    DownloadTask task = OkDownload.getInstance().getTask(tag);
                    if (task != null) {
                        task.unRegister(tag);
                    }
                }
            }
        }
        handler.removeMessages(CHAT_SHOW_SEND_IMAGE);
        RongIMClient.getInstance().setOnRecallMessageListener(null);
        RxBus.getDefault().unregister(this);
        AudioPlayManager.getInstance(false).stopPlay();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectMedia;
            switch (requestCode) {
                case 1: //图片
                    selectMedia = PictureSelector.obtainMultipleResult(data);
                    boolean isOriginal = PictureSelector.obtainOriginalResult(data);
                    for (LocalMedia localMedia : selectMedia) {
                        if (localMedia != null) {
                            // Each picked image becomes a ResourcesBean of type 0 carrying the
                            // selector's original flag. Items whose bean or source is null are
                            // skipped, and the rest are sent one by one.
                            ResourcesBean resourcesBean = new ResourcesHelper.Builder()
                                    .type(0)
                                    .data(localMedia)
                                    .isOriginal(isOriginal)
                                    .build()
                                    .obtainBean();
                            LogUtils.d("onActivityResult bean = " + resourcesBean);
                            if (resourcesBean != null && resourcesBean.getSource() != null) {
                                Uri uri = Uri.fromFile(new File(resourcesBean.getSource()));
                                Message message = ChatMessageManager.getInstance().obtainImage(uri, uri, isOriginal, mSessionId, conversationType);
                                sendResourceMessage(resourcesBean, message, 0);
                            }
                        }
                    }
                    break;
                case 2:  //拍照视频完成
                    selectMedia = PictureSelector.obtainMultipleResult(data);
                    // An empty or null selection returns without sending; only the first item is
                    // used.
                    if (selectMedia == null || selectMedia.size() == 0) {
                        return;
                    }
                    ResourcesBean resourcesBean = ResourcesHelperUtil.setVideoData(selectMedia.get(0));
                    if (resourcesBean != null) {
                        Uri uri = Uri.fromFile(new File(resourcesBean.getSource()));
                        // The duration string from the bean is parsed with Integer.valueOf, so the
                        // bean must hold a numeric value.
                        Message message = ChatMessageManager.getInstance().obtainVideo(resourcesBean.getSource(), uri, Integer.valueOf(resourcesBean.getDuration()), mSessionId, conversationType);
                        sendResourceMessage(resourcesBean, message, 1);
                    }
                    break;

                case REQUST_CODE_LOCATION:
                    // Builds a place message from the latitude, longitude, title and the file at
                    // the bean's path; a null bean sends nothing.
                    LocationBean contentBean = (LocationBean) data.getSerializableExtra("data");
                    if (contentBean != null) {
                        Message message = ChatMessageManager.getInstance().obtainPlace(contentBean.getLatitude()
                                , contentBean.getLongitude(), contentBean.getTitle(), new File(contentBean.getFilePath()), mSessionId, conversationType);
                        ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                    }
                    break;
                case PRIVATE_SEND_RED_PACKET: { // 发红包
                    if (data != null) {
                        String amount = data.getStringExtra("amount");
                        String blessing = data.getStringExtra("blessing");
                        String packetId = data.getStringExtra("id");
                        // Kind 1 is a red packet; the amount, blessing and packet id come from the
                        // result extras of the same names.
                        Message message = ChatMessageManager.getInstance().obtainRedPacket(1, packetId, amount, blessing, mSessionId, conversationType);
                        ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                    }
                    break;
                }
                case PRIVATE_TRANSFER: { // 转账
                    if (data != null) {
                        String amount = data.getStringExtra("amount");
                        String blessing = data.getStringExtra("blessing");
                        String packetId = data.getStringExtra("id");
                        // Kind 3 is a transfer, built from the same three extras as a red packet.
                        Message message = ChatMessageManager.getInstance().obtainRedPacket(3, packetId, amount, blessing, mSessionId, conversationType);
                        ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                    }
                    break;
                }
                case DELETE_FRIEND: { // 删除好友
                    finish();
                    break;
                }
                case CHAT_SHOW_SEND_BUSINESS_CARD: { //名片
                    if (data != null) {
                        // The card screen returns a complete Message parcelable under "data",
                        // which is sent as it is.
                        Message message = data.getParcelableExtra("data");
                        ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                    }
                    break;
                }
                case 10401: {
                    // For each picked item with a non-empty path: raster images go out as image
                    // messages with original false; videos go out as video messages with a
                    // duration of 5; anything else goes through sendFile. A null list sends
                    // nothing.
                    List<FileItemBeanImpl> list = FilePickerManager.INSTANCE.obtainData();
                    if (list != null) {
                        for (FileItemBeanImpl fileItemBean : list) {
                            if (fileItemBean != null) {
                                String filePath = fileItemBean.getFilePath();
                                if (!TextUtils.isEmpty(filePath)) {
                                    FileType fileType = fileItemBean.getFileType();
                                    if (fileType instanceof RasterImageFileType) {
                                        ResourcesBean rBean = ResourcesHelperUtil.setImageData(filePath);
                                        Uri uri = Uri.fromFile(new File(filePath));
                                        Message message = ChatMessageManager.getInstance().obtainImage(uri, uri, false, mSessionId, conversationType);
                                        sendResourceMessage(rBean, message, 0);
                                    } else if (fileType instanceof VideoFileType) {
                                        ResourcesBean rBean = ResourcesHelperUtil.setVideoData(filePath);
                                        Uri uri = Uri.fromFile(new File(filePath));
                                        Message message = ChatMessageManager.getInstance().obtainVideo(rBean.getSource(), uri, 5, mSessionId, conversationType);
                                        sendResourceMessage(rBean, message, 1);
                                    } else {
                                        sendFile(filePath);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }


    /**
     * 发送文件消息
     *
     * @param filePath local file path
     */
    private void sendFile(final String filePath) {
        // obtainFile may return null, in which case nothing is sent. Otherwise sendMediaMessage
        // calls onAttached with an uploader, and at that point the pending item is appended and
        // the local path and uploader are passed to mPresenter.sendFile. Progress, success and
        // error all go through updateMessageStatus.
        File file = new File(filePath);
        Message message = ChatMessageManager.getInstance().obtainFile(file, mSessionId, conversationType);
        if (message != null) {
            RongIMClient.getInstance().sendMediaMessage(message, MessageConfig.getMessageContent(message), "", new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                @Override
                public void onAttached(Message message, IRongCallback.MediaMessageUploader uploader) {
                    mData.add(message);
                    sessionAdapter.notifyDataSetChanged();
                    ChatPcActivity.this.smoothScrollToPositionBottom();
                    mPresenter.sendFile(filePath, uploader);
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    ChatPcActivity.this.updateMessageStatus(message, errorCode);
                }

                @Override
                public void onSuccess(Message message) {
                    ChatPcActivity.this.updateMessageStatus(message, null);
                }

                @Override
                public void onProgress(Message message, int i) {
                    // Stores the reported percentage on the FileMessage content before swapping
                    // the item, so the row can show it.
                    FileMessage fileMessage = (FileMessage) message.getContent();
                    fileMessage.progress = i;
                    ChatPcActivity.this.updateMessageStatus(message, null);
                }

                @Override
                public void onCanceled(Message message) {

                }
            });
        }
    }


    private void sendResourceMessage(ResourcesBean bean, Message message, int type) {
        // Same attach-then-upload pattern as sendFile. The bean and uploader go to
        // mPresenter.sendVideoOrImage with type 0 for an image or 1 for a video, and progress is
        // kept as the message extra, so 42 is stored as "42".
        RongIMClient.getInstance().sendMediaMessage(message, MessageConfig.getMessageContent(message), "", new IRongCallback.ISendMediaMessageCallbackWithUploader() {
            @Override
            public void onAttached(Message message, IRongCallback.MediaMessageUploader uploader) {
                mData.add(message);
                sessionAdapter.notifyDataSetChanged();
                ChatPcActivity.this.smoothScrollToPositionBottom();
                mPresenter.sendVideoOrImage(bean, uploader, type);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                ChatPcActivity.this.updateMessageStatus(message, errorCode);
            }

            @Override
            public void onSuccess(Message message) {
                ChatPcActivity.this.updateMessageStatus(message, null);
            }

            @Override
            public void onProgress(Message message, int i) {
                message.setExtra(i + "");
                ChatPcActivity.this.updateMessageStatus(message, null);
            }

            @Override
            public void onCanceled(Message message) {

            }
        });
    }

    private void smoothScrollToPositionBottom() {
        // Targets position mData.size() in the wrapping adapter, one past the last data index of
        // mData.
        recyclerView.smoothScrollToPosition(mData.size());
    }

    private void updateMessageStatus(Message message, RongIMClient.ErrorCode code) {
        // Scans for the first entry with the same message id and replaces it with the callback's
        // message, or with a tips notice when the error is REJECTED_BY_BLACKLIST. For ids [7, 8,
        // 9], a callback for 9 replaces index 2. With no match nothing changes and no scroll
        // happens.
        for (int i = 0; i < mData.size(); i++) {
            io.rong.imlib.model.Message message1 = mData.get(i);
            if (message1.getMessageId() == message.getMessageId()) {
                mData.remove(i);
                if (code == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST) {
                    TipsMessage tipsMessage = new TipsMessage("消息已发出，但是被对方拒收了。", null);
                    Message tipsMsg = Message.obtain(mSessionId, conversationType, tipsMessage);
                    mData.add(i, tipsMsg);
                } else {
                    mData.add(i, message);
                }
                mLRecyclerViewAdapter.notifyDataSetChanged();
                ChatPcActivity.this.smoothScrollToPositionBottom();
                break;
            }
        }
    }


    @Override
    public void getRedPacketSuccess(io.rong.imlib.model.Message message, int operation, GetRedPacketBean.DataBean bean) {
        // Acts only when the message holds a RedPacketMessage and the response has a packet VO;
        // otherwise nothing happens. This class's click handlers produce operations 1 and 2 only.
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof RedPacketMessage) {
            RedPacketMessage redPacketMessage = (RedPacketMessage) messageContent;
            int status = bean.getStatus();
            GetRedPacketBean.DataBean.RedPacketVOBean redPacketVOBean = bean.getRedPacketVO();
            if (redPacketVOBean != null) {
                List<GetRedPacketBean.DataBean.RedPacketVOBean.RedPacketGetListBean> redPacketGetListBeans = redPacketVOBean.getRedPacketGetList();
                switch (operation) {
                    case 1: { // 我发的
                        // For the sender, status 4 opens the overdue screen with type 1. Any other
                        // status opens the unconfirmed screen when the claim list is null or
                        // empty, and the confirmed screen otherwise, each with the title text as
                        // "account".
                        if (status == 4) {
                            // 红包已过期 已取回
                            Intent intent = new Intent(this, RedBeOverdueActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("data", JsonUtil.toJson(bean));
                            startActivity(intent);
                        } else {
                            // 确认接收
                            if (redPacketGetListBeans == null || redPacketGetListBeans.size() == 0) {
                                // 未确认接收
                                Intent intent = new Intent(this, RedUnConfirmReceiptActivity.class);
                                intent.putExtra("account", tv_title.getText().toString());
                                intent.putExtra("data", JsonUtil.toJson(bean));
                                startActivity(intent);
                            } else {
                                // 已确认接收
                                Intent intent = new Intent(this, RedConfirmReceiptActivity.class);
                                intent.putExtra("account", tv_title.getText().toString());
                                intent.putExtra("data", JsonUtil.toJson(bean));
                                startActivity(intent);
                            }

                        }

                        break;
                    }
                    case 2: //收的别人
                    case 3: {
                        // For received packets, statuses 0, 2 and 3 and a claimable 1 all open the
                        // detail screen, and status 4 shows the expired dialog. Other status
                        // values do nothing.
                        switch (status) {
                            case 0://红包被领完了
                                startRead(JsonUtil.toJson(bean));
                                break;
                            case 1: {//红包可领取
                                // Only a received packet, operation 2, that is claimable marks the
                                // message as listened, stores that status, and sends a kind 2
                                // message carrying the money and remark before the detail screen
                                // opens.
                                if (operation == 2) {
                                    message.getReceivedStatus().setListened();
                                    RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), message.getReceivedStatus(), null);
                                    String packetId = redPacketMessage.getPacketId();
                                    Message msg = ChatMessageManager.getInstance().obtainRedPacket(2
                                            , packetId, bean.getMoney(), redPacketVOBean.getRemark(), mSessionId, conversationType);
                                    ChatMessageManager.getInstance().sendMessage(msg, sendMessageCallback);
                                }
                                startRead(JsonUtil.toJson(bean));
                                break;
                            }
                            case 2: { //未被领取
                                startRead(JsonUtil.toJson(bean));
                                break;
                            }
                            case 3: {//被领取
                                startRead(JsonUtil.toJson(bean));
                                break;
                            }
                            case 4: { //红包已过期  已退款
                                new DialogRedPacketOverTime(this) {
                                    @Override
                                    public void click() {
                                        Intent intent = new Intent(ChatPcActivity.this, RedRecordActivity.class);
                                        startActivity(intent);

                                    }
                                }.setDialog(redPacketVOBean.getOperationHeaderImg(), redPacketVOBean.getOperationName());
                                break;
                            }
                        }
                        break;
                    }
                    case 4: {
                        // 确认接收
                        Intent intent = new Intent(this, RedConfirmReceiptActivity.class);
                        intent.putExtra("account", tv_title.getText().toString());
                        intent.putExtra("data", JsonUtil.toJson(bean));
                        startActivity(intent);
                        break;
                    }

                }

            }


        }
    }


    /**
     * Shared callback for messages sent through ChatMessageManager. onAttached hands the pending
     * message to the adapter and scrolls down; success and error both let updateMessageStatus swap
     * the stored item by id.
     */
    private IRongCallback.ISendMessageCallback sendMessageCallback = new IRongCallback.ISendMessageCallback() {
        @Override
        public void onAttached(io.rong.imlib.model.Message message) {
            sessionAdapter.addItem(message);
            smoothScrollToPositionBottom();
        }

        @Override
        public void onSuccess(io.rong.imlib.model.Message message) {  //发送成功更新信息列表adpater
            updateMessageStatus(message, null);

        }

        @Override
        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode code) {
            updateMessageStatus(message, code);
        }
    };


    @Override
    protected void onStop() {
        // Saves the trimmed draft under this session, records mode 1 if the input field is visible
        // or 0 otherwise, and clears unread marks with a conversation-list refresh only when the
        // unread count is above zero.
        String text = mEtContent.getText().toString().trim();
        ChatConfig.inserFriend(mSessionId, text);
        AppShareUtils.setChatKeyboadMode(mEtContent.getVisibility() == View.VISIBLE ? 1 : 0);
        RongIMClient.getInstance().getUnreadCount(conversationType, mSessionId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (integer > 0){
                    clearMessagesUnreadStatus(true);
                }
            }
            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
        super.onStop();
    }

    @Override
    public void imageClick() {
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                new ImageSelectManager().selectImage(ChatPcActivity.this, null, 6, true, true);
                hideBelowLayout();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);


    }

    @Override
    public void locationClick() {
        // With no network, only a toast is shown; otherwise it asks for fine location permission,
        // then opens LocationActivity for a result.
        if (NetworkUtil.isNetAvailable()){
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    Intent intent = new Intent(ChatPcActivity.this, LocationActivity.class);
                    startActivityForResult(intent, REQUST_CODE_LOCATION);
                    hideBelowLayout();
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);
        }else {
            ToastUtils.showShort(R.string.common_net_work);
        }

    }
    @Override
    public boolean startMore() {
        // Always returns false to the more-panel page.
        return false;
    }
    @Override
    public void cameraClick() {
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                new ImageSelectManager().selectVideo(ChatPcActivity.this, 3, 15);
                hideBelowLayout();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);


    }

    @Override
    public void businessCardClick() {
        // Opens the card picker for this peer with type 1; the chosen card returns under
        // CHAT_SHOW_SEND_BUSINESS_CARD.
        Intent intent = new Intent(this, SelectSendCardActivity.class);
        intent.putExtra("id", mSessionId);
        intent.putExtra("type", 1);
        startActivityForResult(intent, CHAT_SHOW_SEND_BUSINESS_CARD);
        hideBelowLayout();

    }

    @Override
    public void fileClick() {
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                FilePickerManager.INSTANCE.from(ChatPcActivity.this)
                        .maxSelectable(3)
                        .setItemClickListener(new FileItemOnClickListener() {
                            @Override
                            public void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position) {
                                FileListAdapter fileListAdapter = (FileListAdapter) adapter;
                                FileItemBeanImpl fileItemBean = fileListAdapter.getItem(position);
                                if (fileItemBean != null && !fileItemBean.isDir()) {
                                    OpenFileUtil.openFileByPath(view.getContext(), fileItemBean.getFilePath());
                                }
                            }

                            @Override
                            public void onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position) {

                            }

                            @Override
                            public void onItemChildClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position) {
                            }
                        })
                        .forResult(10401);
                hideBelowLayout();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);


    }


    /**
     * 隐藏除Edit以外的所有底部布局
     */
    private void hideBelowLayout() {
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

}
