/*
 * Runs the private one-to-one chat screen for the user id passed as the "id" extra. History pages
 * come from RongIMClient and are kept oldest-first in mData, which SessionAdapter renders inside a
 * pull-to-refresh LRecyclerView. Plain sends go through ChatMessageManager with the shared
 * sendMessageCallback. Media and file sends go through sendMediaMessage and hand the uploader to
 * the presenter. Every send callback finds its row again by message id in updateMessageStatus.
 * Incoming messages arrive as RxBus events and recalls arrive through the RongIM recall listener.
 * initData must run before initListener, because the listeners are attached to sessionAdapter,
 * which setAdapter only creates during initData.
 */
package com.valronex.chat.activity;

import android.Manifest;
import android.content.DialogInterface;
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

import chat.valronex.base.bean.GetUserInfoBean;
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
import com.valronex.chat.call.RongCallKit;
import com.valronex.chat.fragment.SendImageFragment;
import com.valronex.chat.listener.IChatResendSend;
import com.valronex.chat.listener.ISingleChatMoreListener;
import com.valronex.chat.mvp.contract.BaseChatContract;
import com.valronex.chat.mvp.presenter.ChatPresenter;
import com.valronex.chat.utils.ChatConfig;
import com.valronex.chat.widget.ChatSingleOnePagerView;
import com.valronex.chat.widget.ChatSingleTwoPagerView;
import com.valronex.chat.widget.ClipPopWindow;
import com.valronex.chat.widget.DialogRedPacketOverTime;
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
import com.valronex.common.utils.Config;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.NetworkUtil;
import com.valronex.common.utils.ResourceUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UriUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.SheetDialog;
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
import com.lzy.okgo.model.Response;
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
 * Serves as the presenter's view and as the listener for clicks, emotion selection, recall notices
 * and the "more" pager items, so one object receives all of these callbacks.
 */
public class ChatSingleActivity extends MvpBaseActivity<BaseChatContract.SingleChatView, BaseChatContract.SingleChatPresenter> implements IEmotionSelectedListener,
        View.OnClickListener, BaseChatContract.SingleChatView, RongIMClient.OnRecallMessageListener, ISingleChatMoreListener {
    /**
     * Used only as the tag for the Log.d calls in this class.
     */
    private String TAG = "tag123_SingleChatActivity";

    /**
     * Created in initData. It handles one message kind, CHAT_SHOW_SEND_IMAGE, which the more
     * button posts with a 500 ms delay. onDestroy removes any message still pending.
     */
    private Handler handler;

    /**
     * Created in initEmotionKeyboard, after several early calls could run. That is why every use
     * is guarded by a null check.
     */
    private EmotionKeyboard mEmotionKeyboard;
    private LinearLayout mLlContent;
    private ImageView mIvAudio;
    private TextView mBtnAudio;
    private EditText mEtContent;
    private ImageView mIvEmo;
    private ImageView mIvMore;
    private ImageView mBtnSend;
    /**
     * Registered with EmotionKeyboard.setEmotionLayout as the bottom panel area. Several handlers
     * also set it GONE directly to close the panels together with the keyboard.
     */
    private FrameLayout mFlEmotionView;
    private EmotionLayout mElEmotion;

    private LRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Request code for the details screen. Any RESULT_OK returned under this code finishes the
     * chat, as handled in onActivityResult.
     */
    private static final int DELETE_FRIEND = 52;
    private static final int REQUST_CODE_LOCATION = 0x33;// 发送位置
    private static final int CHAT_SHOW_SEND_BUSINESS_CARD = 0x35;// 发送名片
    /**
     * Full-screen image viewer. It is built in initData before setAdapter, because the adapter
     * receives it in its constructor.
     */
    private ImageWatcherHelper iwHelper;

    /**
     * Target user id from the "id" extra. It is the conversation target, the friend-table key and
     * the draft key. transferClick parses it as a long, so a non-numeric id throws
     * NumberFormatException there.
     */
    private String mSessionId;
    /**
     * Page size for every history query and for refreshComplete after a successful load.
     */
    private int mMessageCount = 20;
    private SessionAdapter sessionAdapter;
    /**
     * Rows shown by sessionAdapter, oldest at index 0 and newest at the end. History pages are
     * prepended by addMessage, while sends and incoming messages are appended.
     */
    private List<Message> mData = new ArrayList<>();
    /**
     * Wraps sessionAdapter for the LRecyclerView. Most refreshes notify this wrapper, though a few
     * notify sessionAdapter directly.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ViewPager vp_more;
    private Indicator indicator;
    private View view_more;

    private View root;
    private View tv_back;
    private TextView tv_title;
    private TextView view_secret_red;
    private View view_top_secret;
    private View view_top_call;
    private View view_top_voice;
    private View view_top_person;
    private View view_input;
    /**
     * Public request codes that also pick the red-packet and transfer branches of
     * onActivityResult.
     */
    public static final int PRIVATE_SEND_RED_PACKET = 60;
    public static final int PRIVATE_TRANSFER = 61;
    /**
     * Fixed to PRIVATE. Every client query and every built message in this class uses this value.
     */
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    /**
     * Used only as the Handler message code that triggers the quick send-image popup.
     */
    private static final int CHAT_SHOW_SEND_IMAGE = 62;

    /**
     * Supplies the presenter used for red-packet lookups, cancelling file sends and uploading
     * image, video and file content.
     */
    @Override
    public BaseChatContract.SingleChatPresenter createPresenter() {
        return new ChatPresenter();
    }

    /**
     * Only inflates the layout and looks up views. It also registers this object with RxBus, so
     * receive gets events until onDestroy unregisters it.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_chat_single);
        RxBus.getDefault().register(this);
        root = findViewById(R.id.root);
        tv_back = findViewById(R.id.tv_back);
        tv_title = findViewById(R.id.tv_title);
        view_secret_red = findViewById(R.id.view_secret_red);
        view_top_secret = findViewById(R.id.view_top_secret);
        view_top_call = findViewById(R.id.view_top_call);
        view_top_voice = findViewById(R.id.view_top_voice);
        view_top_person = findViewById(R.id.view_top_person);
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

    /**
     * Returns true when the target is not in the local friend table, so callers read true as "do
     * not send". In that case it appends a local tips row to mData and refreshes the list.
     * Example: pressing send three times to a stranger adds three tips rows and sends nothing.
     */
    public boolean isFriend() {
        Friend friend = FriendManager.getInstance().queryUser(mSessionId);
        if (friend == null) {
            // The tip text starts with whatever the title bar currently shows.
            TipsMessage tipsMessage = new TipsMessage(tv_title.getText().toString() + "开启了好友验证，你还不是TA好友，" +
                    "请先发送好友验证请求，对方通过后才能聊天。" + "发送好友验证", null);
            tipsMessage.setExtra("verification");
            // Message.obtain only builds the object. This row lives in mData alone and is never
            // passed to the client for sending.
            Message message = Message.obtain(mSessionId, conversationType, tipsMessage);
            mData.add(message);
            setAdapter();
            return true;
        }
        return false;
    }

    /**
     * Order matters here. The handler and session id come first. The image viewer is built before
     * setAdapter, which passes it to the adapter. The draft and keyboard mode are restored before
     * the first history page and the secret-message check start asynchronously.
     */
    @Override
    protected void initData() {
        super.initData();
        // A Handler built without a Looper uses the looper of the current thread, which here is
        // the UI thread running initData.
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Runs 500 ms after the more panel opens. Once read-storage permission is
                    // granted, it asks the presenter for an image to offer, and a null result
                    // means no popup.
                    case CHAT_SHOW_SEND_IMAGE:
                        requestRermission(new IRermissionChangener() {
                            @Override
                            public void success() {
                                ImgBean sendImage = mPresenter.getSendImage();
                                if (sendImage != null) {
                                    new QuickSendImagePopWindow(ChatSingleActivity.this) {
                                        @Override
                                        public void sendImage(PopupWindow popupWindow) {// 点击发送按钮后出现大图浏览界面
                                            if (popupWindow != null) {
                                                if (popupWindow.isShowing()) {
                                                    popupWindow.dismiss();
                                                }
                                            }
                                            // The fragment receives a one-item list holding
                                            // MessageConfig.CHAT_SEND_IMAHGE at position 0. It
                                            // reports back a file path and whether the original
                                            // was chosen.
                                            ArrayList<String> listSize = new ArrayList<String>();
                                            listSize.add(MessageConfig.CHAT_SEND_IMAHGE);
                                            Bundle args = new Bundle();
                                            args.putInt("position", 0);
                                            args.putStringArrayList("data", listSize);
                                            SendImageFragment dialogFragment = new SendImageFragment();
                                            dialogFragment.setOnSendImageChangeener(new SendImageFragment.OnSendImageChangeener() {
                                                @Override
                                                public void sendImage(boolean isOriginal, String path) {
                                                    // The two values returned for the file are passed,
                                                    // in order, as the first two ResourcesBean
                                                    // constructor arguments.
                                                    int[] imageWidthHeight = ResourceUtils.getImageWidthHeight(path);
                                                    ResourcesBean choose = new ResourcesBean(imageWidthHeight[0], imageWidthHeight[1], path);
                                                    Uri uri = Uri.fromFile(new File(path));
                                                    // The same file Uri is passed for both Uri
                                                    // arguments. The type 0 given to sendResourceMessage
                                                    // selects the image path in the presenter, while
                                                    // video uses 1.
                                                    Message message = ChatMessageManager.getInstance().obtainImage(uri, uri, isOriginal, mSessionId, conversationType);
                                                    sendResourceMessage(choose, message, 0);
                                                }
                                            });
                                            dialogFragment.setArguments(args);
                                            dialogFragment.show(getSupportFragmentManager(), "SendImageFragment");
                                        }
                                    }.showLocation(view_input, sendImage.imgUrl);
                                }
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE);
                        break;
                }
            }
        };
        // Null when the extra is missing. onResume checks for null, but most other uses of
        // mSessionId do not.
        mSessionId = getIntent().getStringExtra("id");

        initMore();

        final DecorationLayout decorationLayout = new DecorationLayout(this);
        // The viewer is offset by the status-bar height. The decoration layout acts both as its
        // overlay and as its page-change listener, and attachImageWatcher links the overlay back
        // to the viewer.
        iwHelper = ImageWatcherHelper.with(ChatSingleActivity.this, new GlideSimpleLoader()).setTranslucentStatus(Utils.calcStatusBarHeight(ChatSingleActivity.this)).setOtherView(decorationLayout).addOnPageChangeListener(decorationLayout);
        decorationLayout.attachImageWatcher(iwHelper);

        // Emoji picked in the emotion layout are inserted into the text field through this
        // attachment, which is why onEmojiSelected is empty.
        mElEmotion.attachEditText(mEtContent);

        // Clears the unread flag on the local Friend record. Clearing the client-side unread state
        // is a separate step done in onResume and onStop.
        Friend friend = FriendManager.getInstance().queryUser(mSessionId);
        if (friend != null) {
            friend.setIsUnRead(false);
            FriendManager.getInstance().updateUser(friend);
        }

        initEmotionKeyboard();

        // Restores the draft that onStop stored for this session with ChatConfig.inserFriend.
        String content = ChatConfig.queryFriend(mSessionId);
        mEtContent.setText(content);


        // onStop stores 1 when the text field was visible. For that mode the bar switches to text
        // input and opens the keyboard. Any other value leaves the bar as the layout inflates it.
        int chatKeyboadMode = AppShareUtils.getChatKeyboadMode();
        if (chatKeyboadMode == 1) {// 键盘
            hideAudioButton();
            if (mEmotionKeyboard != null) {
                mEmotionKeyboard.showSoftInput();
            }
        }

        // On this first call sessionAdapter is null, so the adapter is built. The history load
        // that follows fills mData asynchronously.
        setAdapter();
        getLocalHistoryMessage(false);
        // Lights or hides the secret-chat red dot from what the client has stored.
        getSecretMessage();
    }

    /**
     * Builds the list and adapters on the first call. Every later call only notifies the wrapper
     * and, if there are rows, scrolls to the bottom. isFriend and receive rely on this second role
     * after appending a row.
     */
    private void setAdapter() {
        if (sessionAdapter == null) {

            layoutManager = new LinearLayoutManager(this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setRefreshProgressStyle(23);//设置下拉刷新Progress的样式
            recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//自定义下拉刷新箭头图标
            recyclerView.setHeaderViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, R.color.common_bg_color_efeff4);//设置下拉刷新字体颜色，可自定义颜色
            recyclerView.setLayoutManager(layoutManager);
            // The adapter holds the same mData list instance, so changes made here show up after a
            // notify.
            sessionAdapter = new SessionAdapter(this, iwHelper, mData, mSessionId);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(sessionAdapter);
            recyclerView.setAdapter(mLRecyclerViewAdapter);
            // There is no loading at the bottom. Older pages come only from the pull-down refresh
            // wired in initListener.
            recyclerView.setLoadMoreEnabled(false);
        } else {
            mLRecyclerViewAdapter.notifyDataSetChanged();
            if (mData != null && mData.size() != 0) {
                smoothScrollToPositionBottom();
            }
        }
    }

    /**
     * Runs on every return to the screen. It stores this conversation in the static
     * ChatConfig.chatBean, clears the unread state without broadcasting, and reloads the title
     * from the friend's showName, so a rename made in the details screen shows up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ChatConfig.chatBean = new ChatBean(Conversation.ConversationType.PRIVATE, mSessionId);
        mEtContent.clearFocus();
        if (mSessionId != null) {
            clearMessagesUnreadStatus(false);
            Friend friend = FriendManager.getInstance().queryUser(mSessionId);
            if (friend != null) {
                String showName = friend.showName();
                tv_title.setText(showName + "");
            }
        }
    }

    /**
     * 更新当前的会话为全部已读状态。
     */
    private void clearMessagesUnreadStatus(final boolean isRefresh) {
        // Clears unread state up to the current time. Only a successful clear with isRefresh true
        // posts "event_update_conversation_list", which happens only when onStop calls this. The
        // error path only logs.
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, mSessionId, System.currentTimeMillis(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (isRefresh) {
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

    // 去除秘聊内容
    public void addMessage(List<Message> data) {
        // Inserts each item at index 0, which reverses the page. Example: mData is [d, e] and the
        // page is [c, b, a], so mData becomes [a, b, c, d, e]. Null messages, null content and
        // SecretMessage items are skipped.
        for (int i = 0; i < data.size(); i++) {
            Message message = data.get(i);
            if (message != null) {
                MessageContent content = message.getContent();
                if (content != null && (!(content instanceof SecretMessage))) {// 过滤秘聊消息
                    mData.add(0, message);
                }
            }
        }
    }

    /**
     * Handles two RxBus tags on the main thread, and every other tag is ignored.
     * "event_update_private_chat" appends a new message, and "event_delete_single_chat" clears the
     * list and reloads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //在ui线程执行
    public void receive(RxbusBean bean) {
        if (bean.getTag().equals("event_update_private_chat")) {
            Object obj = bean.getObj();
            if (obj != null) {
                io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) obj;
                if (message != null) {
                    // Events for other conversations are dropped before anything is cleared or
                    // shown.
                    if (!message.getTargetId().equals(mSessionId)) {
                        return;
                    }
                    // Unread state is cleared only while this screen is the top activity, so
                    // messages that arrive behind another screen stay unread.
                    if (AppManager.getInstance().currentActivity() instanceof ChatSingleActivity) {
                        clearMessagesUnreadStatus(false);
                    }
                    MessageContent content = message.getContent();
                    // Secret messages never enter mData. They only show the red dot, and only
                    // while this screen is on top.
                    if (content instanceof SecretMessage) {// 秘聊消息只显示红点
                        if (AppManager.getInstance().currentActivity() instanceof ChatSingleActivity) {
                            view_secret_red.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mData.add(message);
                        setAdapter();
                    }
                }
            } else {
                // With no message attached, asks for the newest page (start id -1, page size 20)
                // and appends only its first entry. An empty page adds nothing.
                RongIMClient.getInstance().getHistoryMessages(conversationType, mSessionId, -1, mMessageCount, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (messages != null && messages.size() > 0) {
                            mData.add(messages.get(0));
                            setAdapter();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        // Stops the pull-to-refresh indicator on failure.
                        recyclerView.refreshComplete(20);
                    }
                });
            }
        } else if (bean.getTag().equals("event_delete_single_chat")) {
            Object obj = bean.getObj();
            if (obj != null) {
                String messageId = (String) obj;
                if (messageId != null) {
                    if (messageId.equals(mSessionId)) {
                        mData.clear();
                        sessionAdapter.notifyDataSetChanged();
                        getLocalHistoryMessage(false);
                        view_secret_red.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Always builds the first page of the more pager. A second page is added only when
     * Config.REDPACKET_FUNCTION is non-zero. Both pages report taps back to this object as
     * ISingleChatMoreListener. Example: with the flag at 0, the indicator is sized to one page,
     * starting at index 0.
     */
    private void initMore() {
        ChatSingleOnePagerView onePagerView = new ChatSingleOnePagerView(this);
        onePagerView.setListener(this);
        View[] views;
        if (Config.REDPACKET_FUNCTION != 0) {
            ChatSingleTwoPagerView twoPagerView = new ChatSingleTwoPagerView(this);
            twoPagerView.setListener(this);
            views = new View[]{onePagerView, twoPagerView};
        } else {
            views = new View[]{onePagerView};
        }
        MoreAdapter adapter = new MoreAdapter(views);
        vp_more.setAdapter(adapter);
        indicator.size(views.length, 0);
        indicator.bindViewPager(vp_more);
    }

    /**
     * 获取是否有秘聊消息
     */
    public void getSecretMessage() {
        // Asks for at most one stored message whose type name is "app:secret", starting from the
        // latest. One result shows the red dot, while no result or an error hides it.
        Log.d(TAG, "getSecretMessage: ");
        RongIMClient.getInstance().getHistoryMessages(conversationType, mSessionId, "app:secret", -1, 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                int size = 0;
                if (messages != null) {
                    size = messages.size();
                }
                view_secret_red.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                view_secret_red.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the hold-to-talk window over the root view and attaches it to the given target, here
     * mBtnAudio. Its callbacks check permissions, send recorded audio or recognized text, and
     * relabel the button for each touch state.
     */
    public void initSpeechWindow(final View target) {
        new SpeechWindow.Builder(this)
                .parentView(root)
                .targetId(mSessionId)
                .conversationType(conversationType)
                .touch(target)
                .SpeechWindowChangener(new SpeechWindow.OnSpeechWindowChangener() {
                    // Recording starts only if both audio and storage permissions are already
                    // granted. Otherwise the permissions are requested with no success callback,
                    // so this press does not start recording.
                    @Override
                    public void checkSpeechPermissions(SpeechWindow speechWindow) {
                        boolean granted = getRxPermissions().isGranted(Manifest.permission.RECORD_AUDIO);
                        boolean granted2 = getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (granted && granted2) {
                            speechWindow.startRecord();
                        } else {
                            requestRermission(null, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }


                    // Non-friends are blocked through isFriend, which adds its tip row. The
                    // message is addressed to mSessionId, not to the targetId argument, while the
                    // conversationType parameter shadows the field.
                    @Override
                    public void sendAudio(File mAudioFile, int duration, String targetId, Conversation.ConversationType conversationType) {
                        if (isFriend()) {
                            return;
                        }
                        Message message = ChatMessageManager.getInstance().obtainAudio(Uri.fromFile(mAudioFile), duration, mSessionId, conversationType);
                        ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                    }

                    // Speech translation also needs READ_PHONE_STATE. As with recording, a missing
                    // permission only triggers the request.
                    @Override
                    public void checkTranslatePermissions(SpeechWindow speechWindow) {
                        boolean granted = getRxPermissions().isGranted(Manifest.permission.RECORD_AUDIO);
                        boolean granted2 = getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        boolean granted3 = getRxPermissions().isGranted(Manifest.permission.READ_PHONE_STATE);
                        if (granted && granted2 && granted3) {
                            speechWindow.showTranslatePopwindow();
                        } else {
                            requestRermission(null, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
                        }
                    }

                    // Sends text produced by the speech window, with the same friend check as
                    // typed text.
                    @Override
                    public void sendText(String text, String targetId, Conversation.ConversationType conversationType) {
                        if (isFriend()) {
                            return;
                        }
                        Message message = ChatMessageManager.getInstance().obtainText(text, mSessionId, conversationType);
                        ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                    }

                    // Resets the button label when the gesture ends or is reset.
                    @Override
                    public void originalStatus() {
                        super.originalStatus();
                        mBtnAudio.setText("长按 语音");
                    }

                    // Label shown while recording.
                    @Override
                    public void initStatus() {
                        super.initStatus();
                        mBtnAudio.setText("松开 结束");
                    }

                    // Label shown while the finger is in the cancel zone.
                    @Override
                    public void cancelStatus() {
                        super.cancelStatus();
                        mBtnAudio.setText("松开手指，取消发送");
                    }
                })
                .build();
    }

    /**
     * Called by the client when a message is recalled. A matching row found through the list's
     * equality lookup is replaced in place by a recall notice and that single row is refreshed.
     * Messages not loaded into mData are ignored. The method returns false in every case.
     */
    @Override
    public boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage) {
        if (message == null) {
            return false;
        }
        if (message.getTargetId().equals(mSessionId) && message.getConversationType() == conversationType) {
            if (mData.contains(message)) {
                int index = mData.indexOf(message);
                mData.set(index, ChatMessageManager.getInstance().obtainRecall(mSessionId, conversationType, recallNotificationMessage));
                sessionAdapter.notifyItemChanged(index);
            }
        }
        return false;
    }

    /**
     * Wires all touch and data listeners. It must run after initData, because sessionAdapter is
     * dereferenced here and initSpeechWindow needs mSessionId.
     */
    @Override
    protected void initListener() {
        super.initListener();
        tv_back.setOnClickListener(this);
        view_top_secret.setOnClickListener(this);
        view_top_call.setOnClickListener(this);
        view_top_voice.setOnClickListener(this);
        view_top_person.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        RongIMClient.getInstance();
        // The recall listener is a static setting on the client, so onDestroy sets it back to
        // null.
        RongIMClient.setOnRecallMessageListener(this);
        initSpeechWindow(mBtnAudio);
        sessionAdapter.setOnSessionListener(new SessionAdapter.OnSessionListener() {
            // Tapping a packet this user sent asks the presenter with type 1, and the answer
            // arrives in getRedPacketSuccess. Without payee authorization, authorization() opens
            // the authorization screen instead.
            @Override
            public void OnSendRedPacketClickListener(Message message, String fromMsgId) {
                if (authorization()) {
                    mPresenter.getRedPacket(message, 1, fromMsgId);
                }
            }

            // A received packet uses type 2 under the same authorization check.
            // getRedPacketSuccess treats type 2 as opening someone else's packet.
            @Override
            public void OnReceiveRedPacketClickListener(Message message, String fromMsgId) {
                if (authorization()) {
                    mPresenter.getRedPacket(message, 2, fromMsgId);
                }
            }


            // Recalls through the client and, on success, replaces the row at the position
            // captured at tap time with a recall notice stamped as sent now. The guard only checks
            // range. Example: with 5 rows, position 4 passes and position 5 is skipped.
            @Override
            public void recallMessage(View view, final int position, final Message message) {
                RongIMClient.getInstance().recallMessage(message, "该消息已撤回", new RongIMClient.ResultCallback<RecallNotificationMessage>() {
                    @Override
                    public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
                        if (mData.size() - 1 >= position) {
                            Message obtainRecall = ChatMessageManager.getInstance().obtainRecall(mSessionId, conversationType, recallNotificationMessage);
                            obtainRecall.setMessageDirection(Message.MessageDirection.SEND);
                            obtainRecall.setSentTime(System.currentTimeMillis());
                            // 如果是文字才能再编辑
                            if (message.getContent() instanceof TextMessage) {
                                TextMessage textMessage = (TextMessage) message.getContent();
                                String content = textMessage.getContent();
                                MessageConfig.putRecallContent(recallNotificationMessage.getRecallTime(), content);
                            }
                            mData.set(position, obtainRecall);
                            sessionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // On failure the row stays as it was and only a toast is shown.
                        ToastUtils.showShort("撤回失败");
                    }
                });
            }

            // Appends the recalled text to the current draft instead of replacing it, then puts
            // the cursor at the end. If voice mode is active, it switches to text input and opens
            // the keyboard.
            @Override
            public void againEdit(View v, String recallContent) {
                if (recallContent != null) {
                    mEtContent.setText(mEtContent.getText().append(recallContent));
                    mEtContent.setSelection(mEtContent.getText().length());
                    if (mBtnAudio.isShown()) {
                        hideAudioButton();
                        if (mEmotionKeyboard != null) {
                            mEmotionKeyboard.showSoftInput();
                        }
                    }
                }
            }

            // Downloads a received file once write permission is granted. The path from the Uri
            // serves both as the request URL and as the download tag. Each tag is recorded once in
            // tagList so onDestroy can detach its listener.
            @Override
            public void downloadFile(View view, final Uri uri, int position, final FileMessage message) {

                requestRermission(new IRermissionChangener() {
                    @Override
                    public void success() {
                        final String path = UriUtils.PathByUri(uri);
                        final GetRequest<File> request = OkGo.get(path);
                        if (tagList == null) {
                            tagList = new ArrayList<>();
                        }
                        if (!tagList.contains(path)) {
                            tagList.add(path);
                        }

                        // save() stores the task in the download manager, and register attaches a
                        // listener keyed by the same path. The field keeps only the most recent
                        // task.
                        downloadTask = OkDownload.request(path, request).priority(1).fileName(StringUtil.showName(message.getName())).save().register(new DownloadListener(path) {
                            @Override
                            public void onStart(Progress progress) {
                            }

                            // Progress is stored on the FileMessage as a whole percent, followed
                            // by a full refresh. Example: fraction 0.375 gives (int) 37.5, which
                            // is 37.
                            @Override
                            public void onProgress(Progress progress) {
                                if (mData != null) {
                                    message.progress = (int) (progress.fraction * 100);
                                    sessionAdapter.notifyDataSetChanged();
                                }
                            }

                            // Removes the task under its tag, so a failed download does not stay
                            // in the manager, and tells the user.
                            @Override
                            public void onError(Progress progress) {
                                OkDownload.getInstance().removeTask(progress.tag);
                                ToastUtils.showShort("文件下载错误或已过期");
                            }

                            // Opens the downloaded file only if the result is a regular file.
                            @Override
                            public void onFinish(File file, Progress progress) {
                                if (FileUtils.isFile(file)) {
                                    OpenFileUtil.openFileByPath(ChatSingleActivity.this, file.getPath());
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

            // Cancelling an outgoing file is delegated to the presenter by file path.
            @Override
            public void cancalFile(String filePath) {
                mPresenter.cancalSendFile(filePath);
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            // Touching the list closes the bottom panel and the keyboard. Returning false lets the
            // list still scroll.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mFlEmotionView.setVisibility(View.GONE);
                CommonUtils.hideSoftInput(ChatSingleActivity.this, mEtContent);
                return false;
            }
        });

        sessionAdapter.setiChatResendSend(new IChatResendSend() {
            // An offline device gets a toast and nothing else. Images and videos are rebuilt as
            // new messages from their local file. Files go back through sendFile. Any other
            // content resends the same Message object with the shared callback. A missing image
            // file returns silently, and a missing video or file shows a toast.
            @Override
            public void resendSend(int position, Message resendMessage) {
                if (!NetworkUtil.isNetAvailable()) {
                    ToastUtils.showShort(R.string.common_net_work);
                    return;
                }
                MessageContent messageContent = resendMessage.getContent();
                if (messageContent instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) messageContent;
                    Uri uri = imageMessage.getLocalPath();
                    File file = UriUtils.FileByUri(uri);
                    if (FileUtils.isFile(file)) {
                        // isOriginal is passed as false on resend, whatever the first send used.
                        ResourcesBean resourcesBean = ResourcesHelperUtil.setImageData(file.getPath());
                        Message message = ChatMessageManager.getInstance().obtainImage(uri, uri, false, mSessionId, conversationType);
                        sendResourceMessage(resourcesBean, message, 0);
                    } else {
                        return;
                    }
                } else if (messageContent instanceof SightMessage) {
                    SightMessage sightMessage = (SightMessage) messageContent;
                    Uri uri = sightMessage.getLocalPath();
                    File file = UriUtils.FileByUri(uri);
                    if (FileUtils.isFile(file)) {
                        ResourcesBean resourcesBean = ResourcesHelperUtil.setVideoData(file.getPath());
                        // The duration of the failed sight message is carried over into the new
                        // video message.
                        Message message = ChatMessageManager.getInstance().obtainVideo(resourcesBean.getSource(), uri, sightMessage.getDuration(), mSessionId, conversationType);
                        sendResourceMessage(resourcesBean, message, 1);
                    } else {
                        ToastUtils.showShort("文件错误");
                        return;
                    }
                } else if (messageContent instanceof FileMessage) {
                    FileMessage fileMessage = (FileMessage) messageContent;
                    File file = UriUtils.FileByUri(fileMessage.getLocalPath());
                    if (FileUtils.isFile(file)) {
                        sendFile(file.getPath());
                    } else {
                        ToastUtils.showShort("文件错误");
                        return;
                    }
                } else {
                    ChatMessageManager.getInstance().sendMessage(resendMessage, sendMessageCallback);
                }
                // The failed entry at position is removed in every case that actually resends,
                // since each resend adds its own new row.
                sessionAdapter.deleteChatMessage(resendMessage, position);
            }
        });


        mEtContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Treats a visible-frame gap over 200 px as the keyboard being open. Example: root
            // height 1920 and visible bottom 1100 give 820, so the list scrolls to the bottom. The
            // clipboard check also runs on every layout pass with the gap, not just once per
            // keyboard opening.
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                if (heightDiff > 200) { // if more than 200 pixels, its probably a keyboard...
                    recyclerView.scrollToPosition(mData.size());
                    String clipBoardText = AppShareUtils.getChatClipBoardText();
                    String clipBoard = CommonUtils.getClipBoard();//  获取剪贴板最新一条信息
                    // A paste popup appears only when the newest clipboard text differs from the
                    // value stored by AppShareUtils and is not empty.
                    if (!StringUtil.isEquals(clipBoardText, clipBoard)) {
                        if (TextUtils.isEmpty(CommonUtils.getClipBoard())) {
                            return;
                        }
                        new ClipPopWindow(ChatSingleActivity.this) {
                            // Appends the pasted text to the draft and moves the cursor to the
                            // end. Empty text is ignored.
                            @Override
                            public void click(String s) {// 返回粘贴板消息
                                if (TextUtils.isEmpty(s)) {
                                    return;
                                }
                                String string = mEtContent.getText().append(s).toString();
                                mEtContent.setText(string);
                                mEtContent.setSelection(string.length());
                            }
                        }.showLocation(mEtContent);
                    }
                }
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            // Pull-down asks for the page older than the current first row, and saveHistoryMsg
            // then keeps the view near the old top.
            @Override
            public void onRefresh() {
                getLocalHistoryMessage(true);
            }
        });
        mElEmotion.setEmotionSelectedListener(this);
        mElEmotion.setEmotionAddVisiable(false);
        mElEmotion.setEmotionSettingVisiable(false);
        mElEmotion.setEmotionExtClickListener(new IEmotionExtClickListener() {
            // The add and setting buttons are hidden just above. These handlers only show a short
            // toast.
            @Override
            public void onEmotionAddClick(View view) {
                ToastUtils.showShort("add");
            }

            @Override
            public void onEmotionSettingClick(View view) {
                ToastUtils.showShort("setting");
            }
        });
        mLlContent.setOnTouchListener(new View.OnTouchListener() {
            // On ACTION_DOWN inside the content area, closes both panels. Returning false leaves
            // the touch to the child views.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    closeBottomAndKeyboard();
                return false;
            }
        });
        mIvAudio.setOnClickListener(new View.OnClickListener() {
            // Toggles between voice and text input. Leaving voice mode opens the keyboard.
            // Entering it hides the bottom panel and both the emotion and more panels.
            @Override
            public void onClick(View v) {
                if (mBtnAudio.isShown()) {
                    hideAudioButton();
                    if (mEmotionKeyboard != null) {
                        mEmotionKeyboard.showSoftInput();
                    }
                } else {
                    mFlEmotionView.setVisibility(View.GONE);
                    showAudioButton();
                    hideEmotionLayout();
                    hideMoreLayout();
                }
            }
        });

        mEtContent.addTextChangedListener(new TextWatcher() {
            // The send button shows only for non-blank text. Example: "  " trims to length 0, so
            // the more button shows instead.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 获取聊天消息
     */
    public void getLocalHistoryMessage(boolean isNotify) {

        // Uses the id of the first (oldest) row as the anchor, or -1 when mData is empty. The
        // client then returns up to mMessageCount messages older than it. isNotify is true only
        // for pull-down refresh.
        int firstMessageId = -1;

        if (mData.size() > 0) {
            firstMessageId = mData.get(0).getMessageId();
        }
        RongIMClient.getInstance().getHistoryMessages(conversationType, mSessionId, firstMessageId, mMessageCount, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                saveHistoryMsg(messages, isNotify);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // On error only the refresh indicator is stopped, with a fixed 20.
                recyclerView.refreshComplete(20);
            }
        });
    }

    /**
     * Prepends the page and then positions the list. After a pull-down, the row at index
     * messages.size() goes to the top, so the previously visible first row stays in view. Example:
     * 20 older messages put row 20 at the top. The first load jumps to the last row instead.
     */
    private void saveHistoryMsg(final List<Message> messages, boolean isNotify) {
        recyclerView.refreshComplete(mMessageCount);
        if (null != messages && messages.size() > 0) {
            addMessage(messages);
            mLRecyclerViewAdapter.notifyDataSetChanged();
            if (isNotify) {// 下拉刷新
                layoutManager.scrollToPositionWithOffset(messages.size(), 0);
            } else {
                layoutManager.scrollToPositionWithOffset(sessionAdapter.getItemCount() - 1, 0);
            }
        }
    }

    /**
     * Binds the text field, the content area, the panel area and the emotion and more buttons to
     * EmotionKeyboard. The callback picks which panel shows.
     */
    private void initEmotionKeyboard() {
        mEmotionKeyboard = EmotionKeyboard.with(this);
        mEmotionKeyboard.bindToEditText(mEtContent);
        mEmotionKeyboard.bindToContent(mLlContent);
        mEmotionKeyboard.setEmotionLayout(mFlEmotionView);
        mEmotionKeyboard.bindToEmotionButton(mIvEmo, mIvMore);
        mEmotionKeyboard.setOnEmotionButtonOnClickListener(new EmotionKeyboard.OnEmotionButtonOnClickListener() {
            // Returns true only when one panel is swapped for the other while the bottom area
            // stays up. Every more-button path also queues the quick send-image check 500 ms
            // later.
            @Override
            public boolean onEmotionButtonOnClickListener(View view) {
                layoutManager.scrollToPositionWithOffset(mData.size(), 0);
                // Emotion button: if more is open, it swaps to emotion. If emotion alone is open,
                // it only resets the icon, so the panel closes. Otherwise it shows emotion.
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
                    if (!view_more.isShown() && mElEmotion.isShown()) {
                        showMoreLayout();
                        hideEmotionLayout();
                        hideAudioButton();
                        handler.sendEmptyMessageDelayed(CHAT_SHOW_SEND_IMAGE, 500);
                        return true;
                    }
                    showMoreLayout();
                    hideEmotionLayout();
                    hideAudioButton();
                    handler.sendEmptyMessageDelayed(CHAT_SHOW_SEND_IMAGE, 500);
                }
                return false;
            }
        });
    }

    /**
     * 切换到语音输入状态
     */
    private void showAudioButton() {
        // Shows the hold-to-talk button in place of the text field. If the bottom panel is up it
        // calls interceptBackPress, otherwise hideSoftInput, which is the same choice
        // hideBelowLayout makes.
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
     * 切换到文本输入状态
     */
    private void hideAudioButton() {
        // Restores the text field and speech icon. Callers open the keyboard themselves when they
        // need it.
        mBtnAudio.setVisibility(View.GONE);
        mEtContent.setVisibility(View.VISIBLE);
        mIvAudio.setImageResource(R.mipmap.chat_input_speech);
    }

    /**
     * Scrolls to the bottom now and again 500 ms later, after showing the panel has changed the
     * layout.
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

    /**
     * Also resets the emotion button icon to the smiley.
     */
    private void hideEmotionLayout() {
        mElEmotion.setVisibility(View.GONE);
        mIvEmo.setImageResource(R.mipmap.chat_input_smilingface);
    }

    /**
     * Uses the same two-step scroll as showEmotionLayout.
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
     * 点击空白区域关闭键盘
     */
    private void closeBottomAndKeyboard() {
        // Hides both panels and hands the panel area to interceptBackPress instead of setting it
        // GONE directly.
        mElEmotion.setVisibility(View.GONE);
        view_more.setVisibility(View.GONE);
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
    }

    /**
     * The first back press closes the emotion or more panel and the keyboard. Only when neither
     * panel is showing does back leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (mElEmotion.isShown() || view_more.isShown()) {
            mFlEmotionView.setVisibility(View.GONE);
            CommonUtils.hideSoftInput(ChatSingleActivity.this, mEtContent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches the top-bar and send-button clicks by view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            if (mEmotionKeyboard != null) {
                mFlEmotionView.setVisibility(View.GONE);
                mEmotionKeyboard.hideSoftInput();
            }
            finish();
        } else if (view.getId() == R.id.view_top_secret) {
            // Opening the secret chat clears its red dot.
            view_secret_red.setVisibility(View.GONE);
            Intent intent = new Intent(this, ChatSecretActivity.class);
            intent.putExtra("id", mSessionId);
            startActivity(intent);
        } else if (view.getId() == R.id.view_top_call) {
            // After CALL_PHONE is granted, shows the friend's number in a confirm dialog and dials
            // through ACTION_CALL. Strangers get nothing.
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    Friend friend = FriendManager.getInstance().queryUser(mSessionId);
                    if (friend != null) {
                        new DialogConfirm.Builder(ChatSingleActivity.this)
                                .content(friend.getPhoneNumber() + "")
                                .right("拨打", new DialogConfirm.IClickListener() {
                                    @Override
                                    public void click() {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + friend.getPhoneNumber()));
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    }
                }
            }, Manifest.permission.CALL_PHONE);
        } else if (view.getId() == R.id.view_top_voice) {
            // Voice and video calls go through the same methods as the more pager, so they share
            // one permission set.
            new SheetDialog.Builder(ChatSingleActivity.this)
                    .addSheet("语音通话", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            callAudioClick();
                            dialogInterface.dismiss();
                        }
                    })
                    .addSheet("视频通话", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            callVideoClick();
                            dialogInterface.dismiss();
                        }
                    })
                    .create().show();
        } else if (view.getId() == R.id.view_top_person) {
            // Friends open the details screen for a result, where RESULT_OK finishes this chat.
            // Strangers get a toast and the stranger screen.
            Friend friend = FriendManager.getInstance().queryUser(mSessionId);
            if (friend != null) {
                Intent intent = new Intent(this, PersonalDetailedActivity.class);
                intent.putExtra("id", mSessionId);
                startActivityForResult(intent, DELETE_FRIEND);
            } else {
                ToastUtils.showShort(BaseApplication.app, "你还不是TA好友,请先添加对方为好友");
                Intent intent = new Intent(this, StrangerActivity.class);
                intent.putExtra("id", mSessionId);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.btnSend) {// 发送
            // The draft is sent untrimmed and cleared once the message is queued. A blocked
            // non-friend send keeps the draft and adds a tip row instead.
            if (isFriend()) {
                return;
            }
            Message message = ChatMessageManager.getInstance().obtainText(mEtContent.getText().toString(), mSessionId, conversationType);
            ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
            mEtContent.setText("");
        }
    }

    /**
     * Detaches listeners before super.onDestroy. It unregisters download listeners, clears the
     * static recall listener, drops the pending popup message, unregisters from RxBus and stops
     * audio playback.
     */
    @Override
    public void onDestroy() {
        // Every recorded tag is unregistered from its own task.
        if (downloadTask != null && tagList != null) {
            for (String tag : tagList) {
                DownloadTask task = OkDownload.getInstance().getTask(tag);
                if (task != null) {
                    task.unRegister(tag);
                }
            }
        }
        RongIMClient.setOnRecallMessageListener(null);
        handler.removeMessages(CHAT_SHOW_SEND_IMAGE);
        RxBus.getDefault().unregister(this);
        AudioPlayManager.getInstance(false).stopPlay();
        super.onDestroy();
    }

    /**
     * Only RESULT_OK results are handled. Each request code builds and sends its own message type.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Every selected image is sent separately, and each carries the same original
                // flag.
                case 1:// 图片
                    List<LocalMedia> localMediafile = PictureSelector.obtainMultipleResult(data);
                    boolean isOriginal = PictureSelector.obtainOriginalResult(data);
                    for (LocalMedia localMedia : localMediafile) {
                        if (localMedia != null) {
                            ResourcesBean resourcesBean = new ResourcesHelper.Builder()
                                    .type(0)
                                    .data(localMedia)
                                    .isOriginal(isOriginal)
                                    .build().obtainBean();
                            LogUtils.d("onActivityResult " + "bean = " + resourcesBean.toString());
                            if (resourcesBean != null && resourcesBean.getSource() != null) {
                                Uri uri = Uri.fromFile(new File(resourcesBean.getSource()));
                                Message message = ChatMessageManager.getInstance().obtainImage(uri, uri, isOriginal, mSessionId, conversationType);
                                sendResourceMessage(resourcesBean, message, 0);
                            }
                        }
                    }
                    break;
                // Only the first selected video is sent. Its duration string is parsed with
                // Integer.valueOf, which throws NumberFormatException for a non-numeric value.
                case 2:// 视频
                    List<LocalMedia> localMediafile2 = PictureSelector.obtainMultipleResult(data);
                    if (localMediafile2 == null || localMediafile2.size() == 0) {
                        return;
                    }
                    ResourcesBean resourcesBean2 = ResourcesHelperUtil.setVideoData(localMediafile2.get(0));
                    if (resourcesBean2 != null) {
                        Uri uri2 = Uri.fromFile(new File(resourcesBean2.getSource()));
                        Message message2 = ChatMessageManager.getInstance().obtainVideo(resourcesBean2.getSource(), uri2, Integer.valueOf(resourcesBean2.getDuration()), mSessionId, conversationType);
                        sendResourceMessage(resourcesBean2, message2, 1);
                    }
                    break;
                // Sends the picked place with its coordinates, its title and the snapshot file
                // from the returned LocationBean.
                case REQUST_CODE_LOCATION:
                    LocationBean locationBean = (LocationBean) data.getSerializableExtra("data");
                    if (locationBean != null) {
                        Message placeMessage = ChatMessageManager.getInstance().obtainPlace(locationBean.getLatitude(), locationBean.getLongitude(), locationBean.getTitle(), new File(locationBean.getFilePath()), mSessionId, conversationType);
                        ChatMessageManager.getInstance().sendMessage(placeMessage, sendMessageCallback);

                    }
                    break;
                // The first obtainRedPacket argument is 1 for a packet and 3 for a transfer. Value
                // 2 is sent from getRedPacketSuccess when a packet is opened. Both read the
                // "amount", "blessing" and "id" extras.
                case PRIVATE_SEND_RED_PACKET:// 红包
                    if (data != null) {
                        String money = data.getStringExtra("amount");
                        String remark = data.getStringExtra("blessing");
                        String packetId = data.getStringExtra("id");
                        Message redMessage = ChatMessageManager.getInstance().obtainRedPacket(1, packetId, money, remark, mSessionId, conversationType);
                        ChatMessageManager.getInstance().sendMessage(redMessage, sendMessageCallback);
                    }
                    break;
                case PRIVATE_TRANSFER:// 转账
                    if (data != null) {
                        String money = data.getStringExtra("amount");
                        String remark = data.getStringExtra("blessing");
                        String packetId = data.getStringExtra("id");
                        Message redMessage = ChatMessageManager.getInstance().obtainRedPacket(3, packetId, money, remark, mSessionId, conversationType);
                        ChatMessageManager.getInstance().sendMessage(redMessage, sendMessageCallback);
                    }
                    break;
                // The card picker returns a ready Message parcel, which is sent unchanged.
                case CHAT_SHOW_SEND_BUSINESS_CARD:// 名片
                    if (data != null) {
                        Message message = data.getParcelableExtra("data");
                        ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                    }
                    break;
                // 10401 is the code fileClick passes to forResult. Picked items are routed by
                // type. Raster images become image messages and videos become video messages with
                // a fixed 5 as the duration argument. Everything else goes through sendFile. Empty
                // paths are skipped.
                case 10401:// 文件
                    List<FileItemBeanImpl> list = FilePickerManager.INSTANCE.obtainData();
                    if (list != null) {
                        for (FileItemBeanImpl fileItem : list) {
                            if (fileItem != null) {
                                String filePath = fileItem.getFilePath();
                                if (!TextUtils.isEmpty(filePath)) {
                                    FileType fileType = fileItem.getFileType();
                                    if (fileType instanceof RasterImageFileType) {
                                        ResourcesBean resourcesBean = ResourcesHelperUtil.setImageData(filePath);
                                        Uri uri21 = Uri.fromFile(new File(filePath));
                                        Message message = ChatMessageManager.getInstance().obtainImage(uri21, uri21, false, mSessionId, conversationType);
                                        sendResourceMessage(resourcesBean, message, 0);
                                    } else if (fileType instanceof VideoFileType) {
                                        ResourcesBean resourcesBean = ResourcesHelperUtil.setVideoData(filePath);
                                        Uri uri23 = Uri.fromFile(new File(filePath));
                                        Message message = ChatMessageManager.getInstance().obtainVideo(resourcesBean.getSource(), uri23, 5, mSessionId, conversationType);
                                        sendResourceMessage(resourcesBean, message, 1);
                                    } else {
                                        sendFile(filePath);
                                    }
                                }
                            }
                        }
                    }
                    break;
                // The details screen returned RESULT_OK, so the chat closes.
                case DELETE_FRIEND:// 删除好友
                    finish();
                    break;
            }
        }
    }

    /**
     * Sends a file as a media message. A null message from obtainFile sends nothing. On attach,
     * the row is appended and the uploader is handed to the presenter, which does the upload.
     * Progress, success and error each replace the row through updateMessageStatus, and cancel
     * does nothing.
     */
    private void sendFile(String filePath) {
        File file = new File(filePath);
        Message fileMessage = ChatMessageManager.getInstance().obtainFile(file, mSessionId, conversationType);
        if (fileMessage != null) {
            RongIMClient.getInstance().sendMediaMessage(fileMessage, MessageConfig.getMessageContent(fileMessage), "", new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                        @Override
                        public void onAttached(Message message, IRongCallback.MediaMessageUploader uploader) {
                            mData.add(message);
                            sessionAdapter.notifyDataSetChanged();
                            smoothScrollToPositionBottom();
                            mPresenter.sendFile(filePath, uploader);
                        }

                        @Override
                        public void onProgress(Message message, int i) {
                            // Progress is stored on the FileMessage content before the row is
                            // replaced.
                            FileMessage mImageMessage = (FileMessage) message.getContent();
                            mImageMessage.progress = i;
                            updateMessageStatus(message, null);
                        }

                        @Override
                        public void onSuccess(Message message) {
                            updateMessageStatus(message, null);
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            updateMessageStatus(message, errorCode);
                        }

                        @Override
                        public void onCanceled(Message message) {
                        }
                    }
            );
        }
    }

    /**
     * Shared by every non-media send. On attach, the message is handed to the adapter's addItem
     * and the list scrolls down. On success or error, the row is replaced by message id, so a
     * blacklist rejection becomes a tips row.
     */
    private IRongCallback.ISendMessageCallback sendMessageCallback = new IRongCallback.ISendMessageCallback() {
        @Override
        public void onAttached(Message message) {
            sessionAdapter.addItem(message);
            smoothScrollToPositionBottom();
        }

        @Override
        public void onSuccess(Message message) {
            updateMessageStatus(message, null);
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            updateMessageStatus(message, errorCode);
        }
    };

    /**
     * Sends an image (type 0) or video (type 1) as a media message. On attach, the row is appended
     * and the uploader is passed with the bean and type to the presenter. Progress is stored as a
     * string in the message extra. Example: 42 becomes "42".
     */
    private void sendResourceMessage(ResourcesBean resourcesBean, Message message, int type) {
        RongIMClient.getInstance().sendMediaMessage(message, MessageConfig.getMessageContent(message), "", new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                    @Override
                    public void onAttached(Message message, IRongCallback.MediaMessageUploader uploader) {
                        mData.add(message);
                        sessionAdapter.notifyDataSetChanged();
                        smoothScrollToPositionBottom();
                        mPresenter.sendVideoOrImage(resourcesBean, uploader, type);
                    }

                    @Override
                    public void onProgress(Message message, int i) {
                        message.setExtra(i + "");// 上传进度存放在 extra 中
                        updateMessageStatus(message, null);
                    }

                    @Override
                    public void onSuccess(Message message) {
                        updateMessageStatus(message, null);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        updateMessageStatus(message, errorCode);
                    }

                    @Override
                    public void onCanceled(Message message) {
                    }
                }
        );
    }

    /**
     * 滚动到底部
     */
    private void smoothScrollToPositionBottom() {
        // Uses mData.size() as the bottom position, as the other scroll calls in this class do.
        recyclerView.smoothScrollToPosition(mData.size());
    }

    /**
     * Finds the first row whose messageId equals the message's id and replaces it. A
     * REJECTED_BY_BLACKLIST error swaps in a local tips row instead. Example: id 57 at index 3
     * rejected gives a tips row at index 3. No match changes nothing. Every progress call reaches
     * here, so each one triggers a full refresh and a smooth scroll.
     */
    private void updateMessageStatus(Message message, RongIMClient.ErrorCode errorCode) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getMessageId() == message.getMessageId()) {
                mData.remove(i);
                if (errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST) {
                    TipsMessage tipsMessage = new TipsMessage("消息已发出，但是被对方拒收了。", null);
                    Message tipsChatMessage = Message.obtain(mSessionId, conversationType, tipsMessage);
                    mData.add(i, tipsChatMessage);
                } else {
                    mData.add(i, message);
                }
                mLRecyclerViewAdapter.notifyDataSetChanged();
                smoothScrollToPositionBottom();
                break;
            }
        }
    }

    /**
     * Presenter callback after getRedPacket. Only RedPacketMessage content with a non-null
     * redPacketVO is handled. For type 1, status 4 opens the overdue screen. Other statuses open
     * the unconfirmed screen when the claim list is empty and the confirmed screen otherwise.
     */
    @Override
    public void getRedPacketSuccess(Message message, int type, GetRedPacketBean.DataBean bean) {
        MessageContent content = message.getContent();
        if (content instanceof RedPacketMessage) {
            RedPacketMessage redPacketMessage = (RedPacketMessage) content;
            int status = bean.getStatus();
            GetRedPacketBean.DataBean.RedPacketVOBean redPacketVO = bean.getRedPacketVO();

            if (redPacketVO != null) {

                List<GetRedPacketBean.DataBean.RedPacketVOBean.RedPacketGetListBean> redPacketGetList = redPacketVO.getRedPacketGetList();

                if (type == 1) {
                    if (status != 4) {
                        if (redPacketGetList == null || redPacketGetList.size() == 0) {
                            Intent intent = new Intent(this, RedUnConfirmReceiptActivity.class);
                            intent.putExtra("account", tv_title.getText().toString());
                            intent.putExtra("data", JsonUtil.toJson(bean));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, RedConfirmReceiptActivity.class);
                            intent.putExtra("account", tv_title.getText().toString());
                            intent.putExtra("data", JsonUtil.toJson(bean));
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(this, RedBeOverdueActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("data", JsonUtil.toJson(bean));
                        startActivity(intent);
                    }
                } else if (type == 2 || type == 3) {
                    if (status != 0) {
                        switch (status) {
                            case 1:
                                if (type == 2) {
                                    // The received status is marked listened and stored through
                                    // the client, with no callback. A type-2 packet message
                                    // carrying the amount and remark then goes back to the sender.
                                    message.getReceivedStatus().setListened();// 已读
                                    RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), message.getReceivedStatus(), null);
                                    Message packetMessage = ChatMessageManager.getInstance().obtainRedPacket(2, redPacketMessage.getPacketId(),
                                            bean.getMoney(), redPacketVO.getRemark(), mSessionId, conversationType);
                                    ChatMessageManager.getInstance().sendMessage(packetMessage, sendMessageCallback);
                                }
                                startRead(JsonUtil.toJson(bean));
                                break;
                            case 2:
                                startRead(JsonUtil.toJson(bean));
                                break;
                            case 3:
                                startRead(JsonUtil.toJson(bean));
                                break;
                            case 4:
                                new DialogRedPacketOverTime(this) {
                                    @Override
                                    public void click() {
                                        Intent intent = new Intent(ChatSingleActivity.this, RedRecordActivity.class);
                                        startActivity(intent);
                                    }
                                }.setDialog(redPacketVO.getOperationHeaderImg(), redPacketVO.getOperationName());
                                break;
                        }
                    } else {
                        startRead(JsonUtil.toJson(bean));
                    }
                } else if (type == 4) {
                    Intent intent = new Intent(this, RedConfirmReceiptActivity.class);
                    intent.putExtra("account", tv_title.getText().toString());
                    intent.putExtra("data", JsonUtil.toJson(bean));
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Opens the packet receive screen with the bean serialized as JSON.
     */
    private void startRead(String json) {
        Intent intent = new Intent(this, RedReceiveActivity.class);
        intent.putExtra("data", json);
        startActivity(intent);
    }

    /**
     * True when the user's payee id is neither null nor empty. Otherwise it opens the
     * authorization route and returns false, so the red-packet and transfer actions stop.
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
     * Stores the trimmed draft for this session and the keyboard mode: 1 if the text field is
     * visible, otherwise 0. initData reads both back. If unread messages remain, they are cleared
     * with refresh, so the conversation list is told to update.
     */
    @Override
    protected void onStop() {
        String trim = mEtContent.getText().toString().trim();
        ChatConfig.inserFriend(mSessionId, trim);
        int visibility = mEtContent.getVisibility();
        AppShareUtils.setChatKeyboadMode(visibility == View.VISIBLE ? 1 : 0);

        RongIMClient.getInstance().getUnreadCount(conversationType, mSessionId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (integer > 0) {
                    clearMessagesUnreadStatus(true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        super.onStop();
    }

    /**
     * Called by the more pager. It returns isFriend's result, which is true, after adding a tip
     * row, when the target is not a friend.
     */
    @Override
    public boolean startMore() {
        return isFriend();
    }

    /**
     * Empty, because emoji reach the text field through attachEditText in initData.
     */
    @Override
    public void onEmojiSelected(String emoji) {
    }

    /**
     * Stickers are not handled on this screen.
     */
    @Override
    public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {
    }

    /**
     * Opens the image selector after storage and camera permissions are granted, then hides the
     * panels.
     */
    @Override
    public void imageClick() {
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                new ImageSelectManager().selectImage(ChatSingleActivity.this, null, 6, true, true);
                hideBelowLayout();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Checks the network before any permission request. With ACCESS_FINE_LOCATION granted, it
     * opens the location picker for a result under REQUST_CODE_LOCATION.
     */
    @Override
    public void locationClick() {
        if (NetworkUtil.isNetAvailable()) {
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    Intent intent = new Intent(ChatSingleActivity.this, LocationActivity.class);
                    startActivityForResult(intent, REQUST_CODE_LOCATION);//位置
                    hideBelowLayout();
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            ToastUtils.showShort(R.string.common_net_work);
        }
    }


    /**
     * Opens video capture or selection after storage and camera permissions, then hides the
     * panels.
     */
    @Override
    public void cameraClick() {
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                new ImageSelectManager().selectVideo(ChatSingleActivity.this, 3, 15);
                hideBelowLayout();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Video and audio calls request the same six permissions and differ only in the call media
     * type.
     */
    @Override
    public void callVideoClick() {
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                RongCallKit.startSingleCall(ChatSingleActivity.this, mSessionId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                hideBelowLayout();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS);
    }

    /**
     * Starts an audio call through RongCallKit once the permissions are granted.
     */
    @Override
    public void callAudioClick() {
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                RongCallKit.startSingleCall(ChatSingleActivity.this, mSessionId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                hideBelowLayout();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS);
    }

    /**
     * Dials the friend's number directly, without the confirm dialog used by the top-bar call
     * button.
     */
    @Override
    public void callClick() {
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                Friend friend = FriendManager.getInstance().queryUser(mSessionId);
                if (friend != null) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + friend.getPhoneNumber()));
                    startActivity(intent);
                }
            }
        }, Manifest.permission.CALL_PHONE);
    }

    /**
     * Passes the user's own id to the send screen. The panels are hidden even when authorization
     * fails.
     */
    @Override
    public void redpacketClick() {
        if (authorization()) {
            Intent intent = new Intent(this, RedSendActivity.class);
            intent.putExtra("id", UserUtils.getUserId());
            startActivityForResult(intent, PRIVATE_SEND_RED_PACKET);
        }
        hideBelowLayout();
    }

    /**
     * After the user's own authorization check, fetches the peer's profile. The transfer screen
     * opens only if the peer has a payee id, and a null profile or empty id gets a toast. The
     * panels are hidden right away, before the reply arrives.
     */
    @Override
    public void transferClick() {
        if (authorization()) {
            OkGo.<CommonResponse<GetUserInfoBean.DataBean>>post(Urls.GET_USER_INFO)
                    .params("id", Long.parseLong(mSessionId))
                    .execute(new JsonCallback<CommonResponse<GetUserInfoBean.DataBean>>() {
                        @Override
                        public void onSuccess(Response<CommonResponse<GetUserInfoBean.DataBean>> response) {
                            GetUserInfoBean.DataBean data = response.body().getData();
                            if (data != null) {
                                String alipayPayeeUserId = data.getAlipayPayeeUserId();
                                if (alipayPayeeUserId != null && !alipayPayeeUserId.equals("")) {
                                    Intent intent = new Intent(ChatSingleActivity.this, RedSendTransferActivity.class);
                                    intent.putExtra("id", mSessionId);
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
        hideBelowLayout();
    }

    /**
     * Opens the card picker with type 1 for a result, which the CHAT_SHOW_SEND_BUSINESS_CARD case
     * sends.
     */
    @Override
    public void businessCardClick() {
        Intent intent = new Intent(this, SelectSendCardActivity.class);
        intent.putExtra("id", mSessionId);
        intent.putExtra("type", 1);
        startActivityForResult(intent, CHAT_SHOW_SEND_BUSINESS_CARD);
        hideBelowLayout();
    }

    /**
     * After read-storage permission, opens the file picker with up to 3 selections under code
     * 10401. Tapping a non-directory item opens it for preview without selecting it.
     */
    @Override
    public void fileClick() {
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                FilePickerManager.INSTANCE
                        .from(ChatSingleActivity.this)
                        .maxSelectable(3)
                        .setItemClickListener(new FileItemOnClickListener() {
                            @Override
                            public void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position) {
                                FileListAdapter fileAdapter = (FileListAdapter) adapter;
                                FileItemBeanImpl item = fileAdapter.getItem(position);
                                if (item != null) {
                                    if (!item.isDir()) {
                                        OpenFileUtil.openFileByPath(view.getContext(), item.getFilePath());
                                    }
                                }
                            }

                            @Override
                            public void onItemChildClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position) {

                            }

                            @Override
                            public void onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position) {

                            }
                        })
                        .forResult(10401);
                hideBelowLayout();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Closes the panel area (interceptBackPress) or the keyboard (hideSoftInput), then hides both
     * panels and resets the emotion icon.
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

    /**
     * The most recent download task. onDestroy checks it only to see whether any download was
     * started.
     */
    private DownloadTask downloadTask;
    /**
     * Paths of every started download, created lazily and kept without duplicates. They are also
     * the tags onDestroy unregisters.
     */
    private List<String> tagList;

}
