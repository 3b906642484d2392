/*
 * Runs the group chat screen for the group whose id arrives as the "id" extra. Messages are held
 * in mData and shown through GroupSessionAdapter, wrapped for LRecyclerView. Older pages come from
 * RongIMClient history and are put at the front of the list. New messages are added at the end,
 * whether they were sent here or arrived through RxBus events. Outgoing text, voice, location,
 * card and red packet messages go through the shared sendMessageCallback. Images, videos and files
 * go through sendMediaMessage, and the presenter does the upload. The bottom area switches between
 * the soft keyboard, the emotion panel, the more panel and a hold-to-talk button. initListener
 * calls methods on sessionAdapter, which setAdapter creates inside initData, so initData must run
 * before initListener.
 */
package com.valronex.chat.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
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
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.chat.R;
import com.valronex.chat.adpter.GroupSessionAdapter;
import com.valronex.chat.bean.ChatBean;
import com.valronex.chat.bean.GetRedPacketBean;
import com.valronex.chat.bean.ImgBean;
import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.chat.bean.manager.MessageConfig;
import com.valronex.chat.bean.message.RedPacketMessage;
import com.valronex.chat.bean.message.TipsMessage;
import com.valronex.chat.call.RongCallKit;
import com.valronex.chat.fragment.SendImageFragment;
import com.valronex.chat.listener.IChatResendSend;
import com.valronex.chat.mvp.contract.BaseChatContract;
import com.valronex.chat.mvp.presenter.ChatPresenter;
import com.valronex.chat.utils.ChatConfig;
import com.valronex.chat.widget.ClipPopWindow;
import com.valronex.chat.widget.DialogRedPacketOverTime;
import com.valronex.chat.widget.GroupBusinessView;
import com.valronex.chat.widget.GroupNoticeView;
import com.valronex.chat.widget.QuickSendImagePopWindow;
import com.valronex.chat.widget.SpeechWindow;
import com.valronex.common.audio.AudioPlayManager;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.db.module.Groups;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.Config;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.NetworkUtil;
import com.valronex.common.utils.ResourceUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UriUtils;
import com.valronex.common.utils.UserUtils;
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
 * Acts as the view side of the chat presenter contract, which calls back into getRedPacketSuccess.
 * It also serves as the click handler for most buttons, the emotion panel listener and the
 * SDK-wide recall listener. That recall listener is set in initListener and cleared in onDestroy.
 */
public class ChatGroupActivity extends MvpBaseActivity<BaseChatContract.SingleChatView, BaseChatContract.SingleChatPresenter> implements IEmotionSelectedListener,
        View.OnClickListener, BaseChatContract.SingleChatView, RongIMClient.OnRecallMessageListener {

    /**
     * Request code for RedSendGroupActivity. onActivityResult turns the returned amount, blessing
     * and id extras into a red packet message.
     */
    public static final int PRIVATE_SEND_RED_PACKET = 0x3c;
    /**
     * Request code for GroupDetailsActivity. Any RESULT_OK from that screen closes this chat.
     */
    private static final int REQUST_CODE_DELETE_GROUP = 0x34;
    private static final int REQUST_CODE_LOCATION = 0x33;
    private static final int CHAT_SHOW_SEND_BUSINESS_CARD = 0x35;
    /**
     * The `what` value of the delayed handler message that offers to quick-send the latest image.
     * It is queued 500 ms after the more panel opens and removed in onDestroy.
     */
    private static final int WHAT_SHOW_SEND_IMAGE = 0x3e;

    private View root;
    private TextView tv_title;
    private TextView tv_back;
    private View view_person;
    LinearLayout mLlContent;
    ImageView mIvAudio;
    TextView mBtnAudio;
    EditText mEtContent;
    ImageView mIvEmo;
    ImageView mIvMore;
    ImageView mBtnSend;
    EmotionLayout mElEmotion;
    LinearLayout mLlMore;
    FrameLayout mFlEmotionView;

    private View view_input;
    private View view_notice, view_business;
    /**
     * Opening the notice panel first requires a non-empty notice list. An empty list only shows a
     * toast and returns, so the checkbox and both panels stay as they were. When it does open, the
     * business panel is hidden so that only one panel is shown at a time. Closing it just hides
     * the notice panel and unchecks cb_notice.
     */
    public void changeNoticeView(boolean type) {
        if (type) {
            if(group_notice_view.getList() == null || group_notice_view.getList().size() == 0){
                ToastUtils.showShort("暂无公告");
                return;
            }
            group_notice_view.max(view_input);
            group_notice_view.reduction();
            group_business_view.setVisibility(View.GONE);
            cb_notice.setChecked(true);
            cb_business.setChecked(false);
        } else {
            group_notice_view.setVisibility(View.GONE);
            cb_notice.setChecked(false);
        }
    }

    /**
     * Mirror of changeBusinessView's counterpart changeNoticeView. An empty or null card list
     * toasts and leaves everything unchanged. Opening it hides the notice panel and unchecks
     * cb_notice. Closing it hides only the business panel.
     */
    public void changeBusinessView(boolean type) {
        if (type) {
            if(group_business_view.getList() == null || group_business_view.getList().size() == 0){
                ToastUtils.showShort("暂无名片");
                return;
            }
            group_business_view.max(view_input);
            group_business_view.reduction();
            group_notice_view.setVisibility(View.GONE);
            cb_business.setChecked(true);
            cb_notice.setChecked(false);
        } else {
            group_business_view.setVisibility(View.GONE);
            cb_business.setChecked(false);
        }
    }

    private LinearLayoutManager layoutManager;
    private EmotionKeyboard mEmotionKeyboard;

    /**
     * Page size passed to getHistoryMessages for both the first load and every pull-to-refresh
     * page.
     */
    private int mMessageCount = 20;

    private String mSessionId;
    /**
     * Sent and received messages appear at the end of this list, and history pages are inserted at
     * the front. Index 0 therefore always holds the message whose id anchors the next history
     * request. The same list object is handed to GroupSessionAdapter in setAdapter.
     */
    private List<io.rong.imlib.model.Message> mData = new ArrayList<>();
    private GroupSessionAdapter sessionAdapter;
    private LRecyclerView recyclerView;
    /**
     * Fixed to GROUP, and passed to every SDK call and message factory in this screen.
     */
    private Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
    private String TAG = "tag123_GroupChatActivity";
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private GroupNoticeView group_notice_view;
    private GroupBusinessView group_business_view;

    private CheckBox cb_notice, cb_business;
    private View view_notice_red;
    private Groups groupBean;

    private View view_function_image, view_function_location, view_function_camera, view_function_video, view_function_business_card, view_function_file, view_function_redpacket, view_function_notice;
    /**
     * Set on each file download. onDestroy unregisters the listeners in tagList only when this is
     * non-null, that is, only after at least one download was started here.
     */
    private DownloadTask downloadTask;
    /**
     * Download paths used as both task tag and listener tag, kept without duplicates so onDestroy
     * can unregister each listener. It is created lazily on the first download.
     */
    private List<String> tagList;

    /**
     * 打开更多面板后，提示快速发送最近的图片
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Acts only on WHAT_SHOW_SEND_IMAGE, and only if either storage permission is already
            // granted. Nothing is requested here, so without permission the prompt is silently
            // skipped.
            if (msg.what == WHAT_SHOW_SEND_IMAGE
                    && (getRxPermissions().isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                // A null result from the presenter means there is no recent image to offer, so no
                // popup is shown.
                ImgBean imgBean = mPresenter.getSendImage();
                if (imgBean != null) {
                    // The popup is anchored to the input bar. Tapping it opens SendImageFragment
                    // at position 0 of a one-item list holding MessageConfig.CHAT_SEND_IMAHGE.
                    new QuickSendImagePopWindow(ChatGroupActivity.this) {
                        @Override
                        public void sendImage(PopupWindow window) {
                            if (window != null && window.isShowing()) {
                                window.dismiss();
                            }
                            ArrayList<String> list = new ArrayList<>();
                            list.add(MessageConfig.CHAT_SEND_IMAHGE);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", 0);
                            bundle.putStringArrayList("data", list);
                            SendImageFragment fragment = new SendImageFragment();
                            fragment.setOnSendImageChangeener(new SendImageFragment.OnSendImageChangeener() {
                                @Override
                                public void sendImage(boolean original, String path) {
                                    // getImageWidthHeight yields the size as [width, height] for
                                    // the ResourcesBean. The same file Uri is passed as both Uri
                                    // arguments of obtainImage. Type 0 marks the upload as an
                                    // image in sendResourceMessage.
                                    int[] size = ResourceUtils.getImageWidthHeight(path);
                                    ResourcesBean bean = new ResourcesBean(size[0], size[1], path);
                                    Uri uri = Uri.fromFile(new File(path));
                                    io.rong.imlib.model.Message message = ChatMessageManager.getInstance().obtainImage(uri, uri, original, mSessionId, conversationType);
                                    sendResourceMessage(bean, message, 0);
                                }
                            });
                            fragment.setArguments(bundle);
                            fragment.show(ChatGroupActivity.this.getSupportFragmentManager(), "SendImageFragment");
                        }
                    }.showLocation(view_input, imgBean.imgUrl);
                }
            }
        }
    };


    @Override
    public BaseChatContract.SingleChatPresenter createPresenter() {
        // ChatPresenter is the source of getSendImage, getRedPacket, sendFile, sendVideoOrImage
        // and cancalSendFile, all called from this screen.
        return new ChatPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_chat_group);
        // Registers receive() as an RxBus subscriber. The matching unregister is in onDestroy, and
        // without it the bus would keep delivering to a finished activity.
        RxBus.getDefault().register(this);
        root = findViewById(R.id.root);
        tv_title = findViewById(R.id.tv_title);
        tv_back = findViewById(R.id.tv_back);
        view_person = findViewById(R.id.view_person);
        mLlContent = findViewById(R.id.llContent);
        mIvAudio = findViewById(R.id.ivAudio);
        mBtnAudio = findViewById(R.id.btnAudio);
        mEtContent = findViewById(R.id.etContent);
        mIvEmo = findViewById(R.id.ivEmo);
        mIvMore = findViewById(R.id.ivMore);
        mBtnSend = findViewById(R.id.btnSend);
        mFlEmotionView = findViewById(R.id.flEmotionView);
        mElEmotion = findViewById(R.id.elEmotion);
        mLlMore = findViewById(R.id.llMore);
        view_input = findViewById(R.id.view_input);

        recyclerView = findViewById(R.id.recyclerview);
        group_notice_view = findViewById(R.id.group_notice_view);
        group_business_view = findViewById(R.id.group_business_view);
        view_notice = findViewById(R.id.view_notice);
        view_business = findViewById(R.id.view_business);
        cb_notice = findViewById(R.id.cb_notice);
        cb_business = findViewById(R.id.cb_business);
        view_notice_red = findViewById(R.id.view_notice_red);

        //功能
        view_function_image = findViewById(R.id.view_function_image);
        view_function_location = findViewById(R.id.view_function_location);
        view_function_camera = findViewById(R.id.view_function_camera);
        view_function_video = findViewById(R.id.view_function_video);
        view_function_business_card = findViewById(R.id.view_function_business_card);
        view_function_file = findViewById(R.id.view_function_file);
        view_function_redpacket = findViewById(R.id.view_function_redpacket);
        view_function_notice = findViewById(R.id.view_function_notice);
        // The red packet entry is hidden only when REDPACKET_FUNCTION is 0. When it is 1 the entry
        // stays visible but onClick shows a toast instead of opening the send screen.
        view_function_redpacket.setVisibility(Config.REDPACKET_FUNCTION == 0 ? View.GONE : View.VISIBLE);

        // The group id from the intent is the target id for every SDK query and send. If the id is
        // absent, or the group has no local row, the title text is left unset.
        mSessionId = getIntent().getStringExtra("id");
        if (mSessionId != null) {
            groupBean = GroupManager.getInstance().queryUserList(mSessionId);
            if (groupBean != null) {
                tv_title.setText(StringUtil.showName(groupBean.getName()));
            }
        }
    }

    /**
     * 判断是否已被移出群组，是则插入提示消息
     */
    public boolean isGroupMember() {
        if (GroupManager.getInstance().queryUserList(mSessionId) == null) {
            TipsMessage textMessage = new TipsMessage("该群已经将您移除，您已不是该群组成员！", null);
            // The tips message is only added to mData for display; it is never passed to a send
            // call.
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(mSessionId, conversationType, textMessage);
            mData.add(message);
            setAdapter();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void initData() {
        // Attaches the emotion panel to the input field before the keyboard helper binds to it,
        // then restores the saved draft for this group.
        super.initData();
        mElEmotion.attachEditText(mEtContent);

        initEmotionKeyboard();
        mEtContent.setText(ChatConfig.queryGroup(mSessionId));

        // Mode 1 is written by onStop when the text field was visible. It restores text input and
        // opens the soft keyboard, while any other value keeps the layout's default.
        if (AppShareUtils.getChatKeyboadMode() == 1) {//显示文本模式
            hideAudioButton();
            if (mEmotionKeyboard != null) mEmotionKeyboard.showSoftInput();
        }

        // The adapter must exist before history is loaded, because saveHistoryMsg notifies
        // mLRecyclerViewAdapter and scrolls through layoutManager.
        setAdapter();
        getLocalHistoryMessage(false);
        group_notice_view.setGroupId(mSessionId);
        group_business_view.setGroupId(mSessionId);
    }

    /**
     * The first call builds the layout manager, the adapter and its LRecyclerViewAdapter wrapper.
     * Later calls, from receive() and isGroupMember(), only refresh the whole list and scroll to
     * the bottom, and they skip the scroll while mData is empty.
     */
    private void setAdapter() {
        if (sessionAdapter == null) {
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setFocusable(false);
            recyclerView.setRefreshProgressStyle(23);
            recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
            recyclerView.setHeaderViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, R.color.common_bg_color_efeff4);
            recyclerView.setLayoutManager(layoutManager);
            sessionAdapter = new GroupSessionAdapter(this, getIwHelper(), mData, mSessionId);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(sessionAdapter);
            recyclerView.setAdapter(mLRecyclerViewAdapter);
            // Only the pull-down header loads more. onRefresh asks for the next older page, and
            // bottom loading stays off.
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
        super.onResume();
        // On every resume the static ChatConfig.chatBean is set to this group conversation.
        ChatConfig.chatBean = new ChatBean(Conversation.ConversationType.GROUP, mSessionId);
        mEtContent.clearFocus();
        if (mSessionId != null) {

            // Passes false so unread counts are cleared silently. The conversation-list refresh
            // event is posted only through the onStop path.
            clearMessagesUnreadStatus(false);

            groupBean = GroupManager.getInstance().queryUserList(mSessionId);
            if (groupBean != null) {
                tv_title.setText(StringUtil.showName(groupBean.getName()));
            }
        }
    }
    /**
     * 清除未读消息
     */
    private void clearMessagesUnreadStatus(final boolean isRefresh) {
        // Uses the current time as the cutoff, so every message received up to this moment is
        // marked read. Errors are ignored.
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, mSessionId, System.currentTimeMillis(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

                // Only callers that pass true broadcast event_update_conversation_list after a
                // successful clear.
                if (isRefresh) {
                    RxBus.getDefault().post(new RxbusBean("event_update_conversation_list"));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /**
     * Delivered on the main thread, so views and mData can be touched directly. It dispatches on
     * the event tag string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean rxbusBean) {
        // The event object is cast to an SDK Message. It is appended only when its target id
        // matches this group.
        if (rxbusBean.getTag().equals("event_update_groups_chat")) {
            Object obj = rxbusBean.getObj();
            if (obj != null) {
                io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) obj;
                if (message != null && message.getTargetId().equals(mSessionId)) {
                    // Unread status is cleared only while the activity on top of AppManager's
                    // stack is a ChatGroupActivity. In the background the message is still
                    // appended but stays unread.
                    if (AppManager.getInstance().currentActivity() instanceof ChatGroupActivity) {
                        clearMessagesUnreadStatus(false);
                    }
                    mData.add(message);
                    setAdapter();
                }
            }

        } else if (rxbusBean.getTag().equals("event_update_groups_data")) {
            // Reloads the group row only when the event carries this group's id. A missing row
            // keeps the old groupBean and title.
            if (mSessionId != null) {
                if (rxbusBean.getObj().equals(mSessionId)) {
                    Groups groups = GroupManager.getInstance().queryUserList(mSessionId);
                    if (groups != null) {
                        groupBean = groups;
                        tv_title.setText(StringUtil.showName(groupBean.getName()));
                    }
                }
            }

        } else if (rxbusBean.getTag().equals("event_delete_groups_chat")) {
            Object obj = rxbusBean.getObj();
            if (obj != null) {
                String id = (String) obj;
                if (id != null) {
                    // Deleting this group's chat clears the list and reloads it. With mData empty
                    // the anchor becomes -1, so the newest page is fetched again.
                    if (id.equals(mSessionId)) {
                        mData.clear();
                        sessionAdapter.notifyDataSetChanged();
                        getLocalHistoryMessage(false);
                    }
                }
            }

        } else if (rxbusBean.getTag().equals("event_chat_group_notice")) {
            // Shows the red dot for a new notice. The dot is hidden again when view_notice is
            // clicked.
            view_notice_red.setVisibility(View.VISIBLE);
            group_notice_view.eventChatGroupNotice();
        }
    }

    /**
     * 未授权时跳转授权Activity
     */
    private boolean authorization() {
        // Returns true only when a payee user id is stored and is not the empty string. Otherwise
        // it routes to the authorization screen and returns false, and every red packet action
        // then stops.
        if (UserUtils.getAlipayPayeeUserId() == null || UserUtils.getAlipayPayeeUserId().equals("")) {
            ARouter.getInstance().build("/mine1/activity/AuthorizationActivity").navigation();
            return false;
        }
        return true;
    }

    /**
     * Builds a SpeechWindow over root with the given view as its touch target. Recording and
     * translation start only after their permissions are already granted. When they are missing,
     * the permissions are requested with no callback, so the user has to press again afterwards.
     */
    public void initSpeechWindow(View view) {
        new SpeechWindow.Builder(this)
                .parentView(root)
                .targetId(mSessionId)
                .conversationType(conversationType)
                .touch(view)
                .SpeechWindowChangener(new SpeechWindow.OnSpeechWindowChangener() {
                    @Override
                    public void checkSpeechPermissions(SpeechWindow sw) {
                        boolean record = getRxPermissions().isGranted(Manifest.permission.RECORD_AUDIO);
                        boolean write = getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (record && write) {
                            sw.startRecord();
                        } else {
                            requestRermission(null, Manifest.permission.RECORD_AUDIO
                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }

                    @Override
                    public void sendAudio(File file, int length, String targetId, Conversation.ConversationType conversationType) {
                        // The window's targetId argument is not used, and mSessionId is sent
                        // instead. The conversationType used here is the callback parameter, which
                        // shadows the field.
                        io.rong.imlib.model.Message message = ChatMessageManager.getInstance().obtainAudio(Uri.fromFile(file), length, mSessionId, conversationType);
                        ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                    }

                    @Override
                    public void checkTranslatePermissions(SpeechWindow sw) {
                        boolean record = getRxPermissions().isGranted(Manifest.permission.RECORD_AUDIO);
                        boolean write = getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        boolean phone = getRxPermissions().isGranted(Manifest.permission.READ_PHONE_STATE);
                        if (record && write && phone) {
                            sw.showTranslatePopwindow();
                        } else {
                            requestRermission(null, Manifest.permission.RECORD_AUDIO
                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    , Manifest.permission.READ_PHONE_STATE);
                        }
                    }

                    @Override
                    public void sendText(String text, String targetId, Conversation.ConversationType conversationType) {
                        io.rong.imlib.model.Message message = ChatMessageManager.getInstance().obtainText(text, mSessionId, conversationType);
                        ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                    }

                    @Override
                    public void originalStatus() {
                        super.originalStatus();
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
    public boolean onMessageRecalled(io.rong.imlib.model.Message message, RecallNotificationMessage recallNotificationMessage) {
         if (message == null) {
            return false;
        }

        if (message.getTargetId().equals(mSessionId) && message.getConversationType() == conversationType && mData.contains(message)) {
            int index = mData.indexOf(message);
            mData.set(index, ChatMessageManager.getInstance().obtainRecall(mSessionId, conversationType, recallNotificationMessage));
            sessionAdapter.notifyItemChanged(index);
        }

        return false;
    }

    @Override
    protected void initListener() {
        super.initListener();
        initSpeechWindow(mBtnAudio);
        RongIMClient.getInstance().setOnRecallMessageListener(this);

        sessionAdapter.setOnSessionListener(new GroupSessionAdapter.OnSessionListener() {
            @Override
            public void OnSendRedPacketClickListener(io.rong.imlib.model.Message message, String targetId) {
                if (!authorization()) {
                    return;
                }
                mPresenter.getRedPacket(message, 1, targetId);
            }

            @Override
            public void OnReceiveRedPacketClickListener(io.rong.imlib.model.Message message, String targetId) {
                if (!authorization()) {
                    return;
                }
                mPresenter.getRedPacket(message, 2, targetId);
            }

            @Override
            public void recallMessage(View view, int position, io.rong.imlib.model.Message message) {
                // The recalled item is replaced only if position is still inside mData when the
                // callback arrives, because the list can change while the recall is in progress.
                RongIMClient.getInstance().recallMessage(message, "该消息已撤回", new RongIMClient.ResultCallback<RecallNotificationMessage>() {
                    @Override
                    public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
                        if (mData.size() - 1 >= position) {
                            io.rong.imlib.model.Message message1 = ChatMessageManager.getInstance().obtainRecall(mSessionId, conversationType, recallNotificationMessage);
                            // The local recall notice is marked as sent by this user and stamped
                            // with the current time. This differs from onMessageRecalled, which
                            // keeps the factory's values.
                            message1.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
                            message1.setSentTime(System.currentTimeMillis());

                            // For text messages, the original text is saved under the recall time
                            // so it can be looked up for the recall notice later.
                            if (message.getContent() instanceof TextMessage) {
                                TextMessage textMessage = (TextMessage) message.getContent();
                                MessageConfig.putRecallContent(recallNotificationMessage.getRecallTime(), textMessage.getContent());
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
            public void againEdit(View view, String content) {
                // Appends the recalled text to the current draft and puts the cursor at the end.
                // If the hold-to-talk button is showing, it switches back to text input first.
                if (content != null) {
                    mEtContent.setText(mEtContent.getText().append(content));
                    mEtContent.setSelection(mEtContent.getText().length());
                    if (mBtnAudio.isShown()) {
                        hideAudioButton();
                        if (mEmotionKeyboard != null) mEmotionKeyboard.showSoftInput();
                    }
                }
            }

            @Override
            public void downloadFile(View view, Uri uri, int position, FileMessage message) {

                // The download starts only after WRITE_EXTERNAL_STORAGE is granted.
                requestRermission(new IRermissionChangener() {
                    @Override
                    public void success() {

                        // The path resolved from the message Uri is used as the request URL, the
                        // OkDownload task tag and the listener tag. It is recorded in tagList so
                        // onDestroy can find each listener.
                        String downloadFilePath = UriUtils.PathByUri(uri);
                        GetRequest<File> request = OkGo.get(downloadFilePath);//这里只需要设置下载的地址就行了

                        if (tagList == null) {
                            tagList = new ArrayList<>();
                        }
                        if (tagList != null) {
                            if (!tagList.contains(downloadFilePath)) {
                                tagList.add(downloadFilePath);
                            }
                        }

                        downloadTask = OkDownload.request(downloadFilePath, request)
                                .priority(1)
                                .fileName(StringUtil.showName(message.getName()))
                                .save()
                                .register(new DownloadListener(downloadFilePath) {
                                    @Override
                                    public void onStart(Progress progress) {
                                    }

                                    @Override
                                    public void onProgress(Progress progress) {
                                        if (mData != null) {
                                            // The fraction from 0 to 1 becomes a whole percent
                                            // stored on the FileMessage, so 0.375 becomes 37. The
                                            // whole list is then refreshed to redraw that row.
                                            message.progress = (int) (progress.fraction * 100);
                                            sessionAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(Progress progress) {
                                        // On error, the task is removed by its tag before the
                                        // toast is shown.
                                        OkDownload.getInstance().removeTask(progress.tag);
                                        ToastUtils.showShort("文件下载错误或已过期");
                                    }

                                    @Override
                                    public void onFinish(File file, Progress progress) {
                                        // A finished file is opened with OpenFileUtil, but only if
                                        // the downloaded path is a regular file.
                                        if (FileUtils.isFile(file)) {
                                            OpenFileUtil.openFileByPath(ChatGroupActivity.this, file.getPath());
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
            public void cancalFile(String targetId) {
                // Cancelling an upload is handed to the presenter with the message target id.
                mPresenter.cancalSendFile(targetId);
            }
        });

        // Hiding either panel from inside the panel goes through the change methods, so the
        // checkboxes stay in step with what is visible.
        group_notice_view.setOnVisibilityChangener(() -> {
            changeNoticeView(false);
        });

        group_business_view.setOnVisibilityChangener(() -> {
            changeBusinessView(false);
        });

        // Touching the message list closes the bottom container and the keyboard. Returning false
        // lets the list still scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mFlEmotionView.setVisibility(View.GONE);
                CommonUtils.hideSoftInput(ChatGroupActivity.this, mEtContent);
                return false;
            }
        });

        sessionAdapter.setiChatResendSend(new IChatResendSend() {
            @Override
            public void resendSend(int position, io.rong.imlib.model.Message message) {
                // Resending requires a network connection. Without one, only a toast is shown and
                // the failed item is kept.
                if (!NetworkUtil.isNetAvailable()) {
                    ToastUtils.showShort(R.string.common_net_work);
                    return;
                }
                MessageContent content = message.getContent();
                // Images, videos and files are rebuilt as new messages from their local paths and
                // go through the upload path again. Any other content is resent using the same
                // Message object.
                if (content instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) content;
                    Uri uri = imageMessage.getLocalPath();
                    File path = UriUtils.FileByUri(uri);
                    if (FileUtils.isFile(path)) {
                        ResourcesBean bean = ResourcesHelperUtil.setImageData(path.getPath());
                        io.rong.imlib.model.Message message2 = ChatMessageManager.getInstance().obtainImage(uri, uri, false, mSessionId, conversationType);
                        sendResourceMessage(bean, message2, 0);
                    } else {
                        ToastUtils.showShort("文件错误");
                    }
                } else if (content instanceof SightMessage) {
                    SightMessage sightMessage = (SightMessage) content;
                    Uri uri = sightMessage.getLocalPath();
                    File file = UriUtils.FileByUri(uri);
                    if (FileUtils.isFile(file)) {
                        ResourcesBean bean = ResourcesHelperUtil.setVideoData(file.getPath());
                        io.rong.imlib.model.Message message2 = ChatMessageManager.getInstance().obtainVideo(bean.getSource(), uri
                                , sightMessage.getDuration(), mSessionId, conversationType);
                        // Type 1 tells sendResourceMessage and the presenter that this is a video,
                        // using the duration of the original SightMessage.
                        sendResourceMessage(bean, message2, 1);
                    } else {
                        ToastUtils.showShort("文件错误");
                    }
                } else if (content instanceof FileMessage) {
                    FileMessage fileMessage = (FileMessage) content;
                    Uri uri = fileMessage.getLocalPath();
                    File file = UriUtils.FileByUri(uri);
                    if (!FileUtils.isFile(file)) {
                        ToastUtils.showShort("文件错误");
                    } else {
                        sendFile(file.getPath());
                    }
                } else {
                    ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                }
                // The failed entry at position is removed through the adapter, because the resend
                // adds a new entry of its own.
                sessionAdapter.deleteChatMessage(message, position);
            }
        });

        // Runs on every layout pass. The keyboard counts as open when more than 200 px separate
        // the root view's height from the bottom of the visible frame. For example, 2340 minus
        // 1500 is 840, which counts as open.
        mEtContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;

                // Any open notice or business panel is sized against the input bar again on each
                // layout pass, so it follows the keyboard.
                if (group_notice_view.getVisibility() == View.VISIBLE) {
                    group_notice_view.max(view_input);
                }
                if (group_business_view.getVisibility() == View.VISIBLE) {
                    group_business_view.max(view_input);
                }

                if (keypadHeight > 200) {
                    recyclerView.scrollToPosition(mData.size());
                    String cacheClipBoardString = AppShareUtils.getChatClipBoardText();
                    String s = CommonUtils.getClipBoard();
                    // The clipboard popup is offered only when the clipboard differs from the text
                    // cached in AppShareUtils and is not empty.
                    if (!StringUtil.isEquals(cacheClipBoardString, s)) {
                        if (TextUtils.isEmpty(s)) return;
                        new ClipPopWindow(ChatGroupActivity.this) {
                            @Override
                            public void click(String clip) {
                                if (TextUtils.isEmpty(clip)) return;
                                Editable append = mEtContent.getText().append(clip);
                                String s = append.toString();
                                mEtContent.setText(s);
                                mEtContent.setSelection(s.length());
                            }
                        }.showLocation(mEtContent);
                    }
                }
            }
        });

        tv_back.setOnClickListener(this);
        view_person.setOnClickListener(this);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes true, so the older page is inserted without scrolling the
                // reader to the bottom.
                getLocalHistoryMessage(true);
            }
        });
        mBtnSend.setOnClickListener(this);
        view_notice.setOnClickListener(this);
        view_business.setOnClickListener(this);
        //功能
        view_function_image.setOnClickListener(this);
        view_function_location.setOnClickListener(this);
        view_function_camera.setOnClickListener(this);
        view_function_video.setOnClickListener(this);
        view_function_redpacket.setOnClickListener(this);
        view_function_business_card.setOnClickListener(this);
        view_function_file.setOnClickListener(this);
        view_function_notice.setOnClickListener(this);

        mElEmotion.setEmotionSelectedListener(this);
        mElEmotion.setEmotionAddVisiable(false);
        mElEmotion.setEmotionSettingVisiable(false);
        mElEmotion.setEmotionExtClickListener(new IEmotionExtClickListener() {
            @Override
            public void onEmotionAddClick(View view) {
            }

            @Override
            public void onEmotionSettingClick(View view) {
            }
        });

        mLlContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.d(TAG, "mLlContent onTouch: ");
                // Only ACTION_DOWN closes the panels and keyboard. Returning false lets the touch
                // continue to child views.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    closeBottomAndKeyboard();
                }
                return false;
            }
        });

        mIvAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button toggles between modes. From voice it returns to text and opens the
                // keyboard. From text it shows the voice button and closes every panel.
                if (mBtnAudio.isShown()) {
                    hideAudioButton();
                    mEtContent.requestFocus();
                    if (mEmotionKeyboard != null) mEmotionKeyboard.showSoftInput();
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The send button replaces the more button only when the trimmed text is
                // non-empty, so "  " still shows the more button.
                if (mEtContent.getText().toString().trim().length() > 0) {
                    mBtnSend.setVisibility(View.VISIBLE);
                    mIvMore.setVisibility(View.GONE);
                } else {
                    mBtnSend.setVisibility(View.GONE);
                    mIvMore.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Back is handled before the membership check, so a user who was removed from the group
        // can still leave.
        if (id == R.id.tv_back) {
            if (mEmotionKeyboard != null) {
                mFlEmotionView.setVisibility(View.GONE);
                mEmotionKeyboard.hideSoftInput();
            }
            finish();
            return;
        }

        // isGroupMember returns true when the group row is gone. In that case every other button
        // is ignored and a removal notice is added instead.
        if (isGroupMember()) {
            return;
        }

        if (id == R.id.btnSend) {
            // Sends the field text untrimmed, then clears the field. The button is visible only
            // when the trimmed text is non-empty.
            io.rong.imlib.model.Message message = ChatMessageManager.getInstance().obtainText(mEtContent.getText().toString(), mSessionId, conversationType);
            ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
            mEtContent.setText("");

        } else if (id == R.id.view_notice) {//公告
            // Opening or closing the notice panel also clears the new-notice red dot. The checkbox
            // state picks the direction.
            view_notice_red.setVisibility(View.GONE);
            changeNoticeView(!cb_notice.isChecked());

        } else if (id == R.id.view_business) {
            changeBusinessView(!cb_business.isChecked());

        } else if (id == R.id.view_person) {
            Intent intent = new Intent(ChatGroupActivity.this, GroupDetailsActivity.class);
            intent.putExtra("data", groupBean);
            // GroupDetailsActivity gets the current groupBean. A RESULT_OK under this request code
            // finishes the chat in onActivityResult.
            startActivityForResult(intent, REQUST_CODE_DELETE_GROUP);

        } else if (id == R.id.view_function_image) {
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    new ImageSelectManager().selectImage(ChatGroupActivity.this, null, 6, true, true);
                    // Closes whichever is open: the emotion container is handled through
                    // interceptBackPress, otherwise the soft keyboard is hidden. Both panels are
                    // then hidden. hideBelowLayout does the same steps.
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
            }, Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.CAMERA);

        } else if (id == R.id.view_function_location) {
            // The network is checked before the location permission is requested. Offline, only a
            // toast is shown.
            if (NetworkUtil.isNetAvailable()) {
                requestRermission(new IRermissionChangener() {
                    @Override
                    public void success() {
                        Intent intent1 = new Intent(ChatGroupActivity.this, LocationActivity.class);
                        startActivityForResult(intent1, REQUST_CODE_LOCATION);
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                ToastUtils.showShort(R.string.common_net_work);
            }

        } else if (id == R.id.view_function_camera) {
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    new ImageSelectManager().selectVideo(ChatGroupActivity.this, 3, 15);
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
            }, Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.CAMERA);

        } else if (id == R.id.view_function_video) {
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    // The call is started through RongCallKit.startSingleCall, with the group id
                    // as the target and video as the media type.
                    RongCallKit.startSingleCall(ChatGroupActivity.this, mSessionId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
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
            }, Manifest.permission.CAMERA
                    , Manifest.permission.RECORD_AUDIO
                    , Manifest.permission.READ_EXTERNAL_STORAGE);

        } else if (id == R.id.view_function_redpacket) {
            // When REDPACKET_FUNCTION is 1, the feature shows a toast and stops here.
            if (Config.REDPACKET_FUNCTION == 1) {
                ToastUtils.showShort("敬请期待");
                return;
            }

            // Only authorized users reach RedSendGroupActivity, which gets the current user id as
            // "id". The panels are closed whether or not authorization passed.
            if (authorization()) {
                Intent intent = new Intent(this, RedSendGroupActivity.class);
                intent.putExtra("id", UserUtils.getUserId());
                startActivityForResult(intent, PRIVATE_SEND_RED_PACKET);
            }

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

        } else if (id == R.id.view_function_business_card) {
            // The card picker gets the group id and type 2. Its result carries a ready-made
            // Message that onActivityResult sends.
            Intent intent = new Intent(ChatGroupActivity.this, SelectSendCardActivity.class);
            intent.putExtra("id", mSessionId);
            intent.putExtra("type", 2);
            startActivityForResult(intent, CHAT_SHOW_SEND_BUSINESS_CARD);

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

        } else if (id == R.id.view_function_file) {
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    // Up to three files can be picked. Tapping a non-directory item previews it in
                    // place, and the chosen list is read back under request code 10401.
                    FilePickerManager
                            .INSTANCE.from(ChatGroupActivity.this)
                            .maxSelectable(3)
                            .setItemClickListener(new FileItemOnClickListener() {
                                @Override
                                public void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position) {
                                    FileItemBeanImpl fileItemBeanImpl = ((FileListAdapter) adapter).getItem(position);
                                    if (fileItemBeanImpl != null && !fileItemBeanImpl.isDir()) {
                                        OpenFileUtil.openFileByPath(view.getContext(), fileItemBeanImpl.getFilePath());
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

        } else if (id == R.id.view_function_notice) {
            // The notice publishing screen opens without a result. This entry is visible only to
            // the creator or managers, as set in showMoreLayout.
            Intent intent = new Intent(this, GroupNoticePushActivity.class);
            intent.putExtra("id", mSessionId);
            startActivity(intent);
        }
    }

    /**
     * Asks the SDK for up to mMessageCount messages older than the message at index 0. When
     * nothing is loaded yet the anchor is -1, which fetches the newest page.
     */
    public void getLocalHistoryMessage(boolean isNotify) {
        int lastMessageId = -1;
        if (mData.size() > 0) {
            lastMessageId = mData.get(0).getMessageId();
        }

        RongIMClient.getInstance().getHistoryMessages(conversationType, mSessionId, lastMessageId, mMessageCount, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                saveHistoryMsg(messages, isNotify);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // On failure, only the refresh header is stopped, so the spinner does not hang.
                // mData is left unchanged.
                recyclerView.refreshComplete(20);
            }
        });
    }

    /**
     * 保存查询的历史消息
     */
    private void saveHistoryMsg(List<io.rong.imlib.model.Message> messages, boolean isNotify) {
        // The refresh header is always stopped first, even when the page is empty.
        recyclerView.refreshComplete(20);
        if (messages != null && messages.size() > 0) {
            // Each message is inserted at index 0 in list order, which reverses the page. A page
            // [m30, m29, m28] ends up as [m28, m29, m30, ...older view].
            for (io.rong.imlib.model.Message m : messages) {
                mData.add(0, m);
            }
            mLRecyclerViewAdapter.notifyDataSetChanged();
            // After a pull-down, the view moves to index messages.size(), which keeps the
            // previously visible top message in place. The first load jumps to the last item
            // instead.
            if (isNotify) {//下拉刷新
                layoutManager.scrollToPositionWithOffset(messages.size(), 0);
            } else {
                layoutManager.scrollToPositionWithOffset(sessionAdapter.getItemCount() - 1, 0);
            }
        }
    }

    private void initEmotionKeyboard() {
        //1 mEmotionKeyboard的初始化
        mEmotionKeyboard = EmotionKeyboard.with(this);
        //2 绑定要监视操作键盘的View,一般为编辑框
        mEmotionKeyboard.bindToEditText(mEtContent);
        //3 监视键盘显示隐藏的View
        mEmotionKeyboard.bindToContent(mLlContent);
        //4 表情按钮的监视键盘的显示隐藏
        mEmotionKeyboard.setEmotionLayout(mFlEmotionView);
        // Both the emoji and more buttons toggle the shared emotion container. Clicks on either
        // come to the listener below, which decides which inner panel is shown.
        mEmotionKeyboard.bindToEmotionButton(mIvEmo, mIvMore);
        mEmotionKeyboard.setOnEmotionButtonOnClickListener(new EmotionKeyboard.OnEmotionButtonOnClickListener() {
            @Override
            public boolean onEmotionButtonOnClickListener(View view) {

                // The list is moved to the end before a panel opens, so the newest messages stay
                // in view.
                layoutManager.scrollToPositionWithOffset(mData.size(), 0);

                if (view.getId() == R.id.ivEmo) {
                    //当点击表情按钮处理
                    if (!mElEmotion.isShown()) {
                        // Switching from the more panel to emotions swaps the panels and returns
                        // true, skipping the default toggle.
                        if (mLlMore.isShown()) {
                            showEmotionLayout();
                            hideMoreLayout();
                            hideAudioButton();
                            return true;
                        }
                    } else {
                        // A second tap while emotions are already showing resets the icon and
                        // returns false.
                        if (mElEmotion.isShown() && !mLlMore.isShown()) {
                            mIvEmo.setImageResource(R.mipmap.chat_input_smilingface);
                            return false;
                        }
                    }
                    showEmotionLayout();
                    hideMoreLayout();
                    hideAudioButton();
                } else if (view.getId() == R.id.ivMore) {
                    //当点击更多按钮处理
                    if (!mLlMore.isShown()) {
                        // Switching from emotions to the more panel swaps the panels, returns true
                        // and schedules the quick-send image prompt.
                        if (mElEmotion.isShown()) {
                            showMoreLayout();
                            hideEmotionLayout();
                            hideAudioButton();
                            // The prompt is delayed 500 ms so it appears after the more panel is
                            // on screen. onDestroy removes any pending message.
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
     * Swaps the text field for the hold-to-talk button and changes the icon to the keyboard. If
     * the emotion container is open it goes through interceptBackPress, otherwise the soft
     * keyboard is hidden.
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
     * Restores text input and the voice icon. It does not open the keyboard, so callers that need
     * it call showSoftInput themselves.
     */
    private void hideAudioButton() {
        mBtnAudio.setVisibility(View.GONE);
        mEtContent.setVisibility(View.VISIBLE);
        mIvAudio.setImageResource(R.mipmap.chat_input_speech);
    }

    private void showEmotionLayout() {
        mElEmotion.setVisibility(View.VISIBLE);
        mIvEmo.setImageResource(R.mipmap.chat_input_keyboard);

        // The list is scrolled now and again after 500 ms. Opening the panel shrinks the list's
        // visible area, and the second scroll keeps the last message in view.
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

    private void showMoreLayout() {
        // The notice publish entry is shown to the group creator, and to members whose isManager
        // is 1. If the group or member row is missing, it keeps whatever visibility it had before.
        Groups groups = GroupManager.getInstance().queryUserList(mSessionId);
        if (groups != null) {
            if (StringUtil.isEquals(groups.getCreateUserId(), UserUtils.getUserId())) {
                view_function_notice.setVisibility(View.VISIBLE);
            } else {
                GroupMember member = GroupmemberManager.getInstance().queryUserList(mSessionId, UserUtils.getUserId());
                if (member != null) {
                    view_function_notice.setVisibility(member.getIsManager() == 1 ? View.VISIBLE : View.GONE);
                }
            }
        }

        mLlMore.setVisibility(View.VISIBLE);

        recyclerView.scrollToPosition(mData.size());
        mLlMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(mData.size());
            }
        }, 500);
    }

    private void hideMoreLayout() {
        mLlMore.setVisibility(View.GONE);
    }

    /**
     * Called on ACTION_DOWN over the content area. Both inner panels are hidden before the
     * keyboard helper closes the container.
     */
    private void closeBottomAndKeyboard() {
        mElEmotion.setVisibility(View.GONE);
        mLlMore.setVisibility(View.GONE);
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
    }

    @Override
    public void onBackPressed() {
        // With a panel open, back only closes the container and the keyboard. A second back leaves
        // the screen.
        if (mElEmotion.isShown() || mLlMore.isShown()) {
            mFlEmotionView.setVisibility(View.GONE);
            CommonUtils.hideSoftInput(ChatGroupActivity.this, mEtContent);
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
    public void onDestroy() {
        //取消下载监听
        if (downloadTask != null) {
            if (tagList != null) {
                for (String downloadFilePath : tagList) {
                    DownloadTask task = OkDownload.getInstance().getTask(downloadFilePath);
                    if (task != null) {
                        task.unRegister(downloadFilePath);
                    }
                }
            }
        }

        RxBus.getDefault().unregister(this);
        // Clears the SDK-wide recall listener so recalls are no longer delivered to this finished
        // screen.
        RongIMClient.getInstance().setOnRecallMessageListener(null);
        // Drops a pending quick-send prompt so the handler cannot open a popup after the activity
        // is gone.
        handler.removeMessages(WHAT_SHOW_SEND_IMAGE);
        AudioPlayManager.getInstance(false).stopPlay();
        super.onDestroy();
    }

    /**
     * Does nothing when obtainFile returns null. Otherwise the SDK attaches the message, which is
     * then shown at once and uploaded by the presenter through the given uploader.
     */
    private void sendFile(String filePath) {
        File file = new File(filePath);
        io.rong.imlib.model.Message message = ChatMessageManager.getInstance().obtainFile(file, mSessionId, conversationType);
        if (message != null) {
            RongIMClient.getInstance().sendMediaMessage(message, MessageConfig.getMessageContent(message), "", new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message, IRongCallback.MediaMessageUploader mediaMessageUploader) {
                    mData.add(message);
                    sessionAdapter.notifyDataSetChanged();
                    smoothScrollToPositionBottom();
                    mPresenter.sendFile(filePath, mediaMessageUploader);
                }

                @Override
                public void onProgress(io.rong.imlib.model.Message message, int i) {
                    ((FileMessage) message.getContent()).progress = i;
                    updateMessageStatus(message);
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    updateMessageStatus(message);
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                    updateMessageStatus(message);
                }

                @Override
                public void onCanceled(io.rong.imlib.model.Message message) {
                }
            });
        }
    }

    /**
     * Shared by text, voice, red packet, location, card and plain resend messages. Once attached,
     * each new message is added through sessionAdapter.addItem. Success and error both replace the
     * row that has the same message id.
     */
    private IRongCallback.ISendMessageCallback sendMessageCallback = new IRongCallback.ISendMessageCallback() {

        @Override
        public void onAttached(io.rong.imlib.model.Message message) {
            Log.d(TAG, "onAttached: ");
            sessionAdapter.addItem(message);
            smoothScrollToPositionBottom();
        }

        @Override
        public void onSuccess(io.rong.imlib.model.Message message) {
            updateMessageStatus(message);
        }

        @Override
        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
            updateMessageStatus(message);
        }
    };

    /**
     * Type 0 is used for images and 1 for videos. It is handed to the presenter together with the
     * uploader once the SDK has attached the message.
     */
    private void sendResourceMessage(ResourcesBean bean, io.rong.imlib.model.Message message, int type) {
        RongIMClient.getInstance().sendMediaMessage(message, MessageConfig.getMessageContent(message), "", new IRongCallback.ISendMediaMessageCallbackWithUploader() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message, IRongCallback.MediaMessageUploader mediaMessageUploader) {
                mData.add(message);
                sessionAdapter.notifyDataSetChanged();
                smoothScrollToPositionBottom();
                //上传数据
                mPresenter.sendVideoOrImage(bean, mediaMessageUploader, type);
            }

            @Override
            public void onProgress(io.rong.imlib.model.Message message, int i) {
                // Progress is kept as text in the message extra field, so 42 is stored as "42",
                // and then the row is redrawn.
                message.setExtra(i + "");
                updateMessageStatus(message);
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                updateMessageStatus(message);
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                updateMessageStatus(message);
            }

            @Override
            public void onCanceled(io.rong.imlib.model.Message message) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //requestCode标识请求的标记  resultCode表示有数据
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Cancelled pickers and screens change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // 图片选择
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                boolean original = PictureSelector.obtainOriginalResult(data);
                // Each selected item is turned into an image bean using the original-size flag.
                // Items with a null entry, a null bean or no source path are skipped, and the rest
                // are sent one by one.
                for (LocalMedia localMedia : selectList) {
                    if (localMedia == null) {
                        continue;
                    }
                    ResourcesHelper helper = new ResourcesHelper.Builder()
                            .type(0)
                            .data(localMedia)
                            .isOriginal(original)
                            .build();
                    ResourcesBean bean = helper.obtainBean();
                    if (bean == null || bean.getSource() == null) continue;
                    Uri uri = Uri.fromFile(new File(bean.getSource()));
                    io.rong.imlib.model.Message message = ChatMessageManager
                            .getInstance()
                            .obtainImage(uri, uri, original, mSessionId, conversationType);
                    sendResourceMessage(bean, message, 0);
                }

            } else if (requestCode == 2) {
                //调取三方拍摄接口
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() != 0) {
                    // Only the first captured item is sent as a video, with its duration parsed
                    // from the bean's duration string.
                    ResourcesBean bean = ResourcesHelperUtil.setVideoData(selectList.get(0));
                    //接收视频
                    if (bean != null) {
                        Uri uri = Uri.fromFile(new File(bean.getSource()));
                        io.rong.imlib.model.Message message = ChatMessageManager
                                .getInstance()
                                .obtainVideo(bean.getSource(), uri, Integer.valueOf(bean.getDuration()), mSessionId, conversationType);
                        sendResourceMessage(bean, message, 1);
                    }
                }
            } else if (requestCode == PRIVATE_SEND_RED_PACKET) {
                if (data != null) {
                    //金额
                    String balance = data.getStringExtra("amount");
                    //红包描述
                    String from = data.getStringExtra("blessing");
                    //红包id
                    String to = data.getStringExtra("id");

                    io.rong.imlib.model.Message message = ChatMessageManager
                            .getInstance()
                            .obtainRedPacket(1, to, balance, from, mSessionId, conversationType);

                    ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                }
            } else if (requestCode == REQUST_CODE_LOCATION) {
                // The picked location is sent with its coordinates, its title and the file at its
                // file path.
                LocationBean locationBean = (LocationBean) data.getSerializableExtra("data");
                if (locationBean != null) {
                    io.rong.imlib.model.Message message = ChatMessageManager
                            .getInstance()
                            .obtainPlace(locationBean.getLatitude(),
                                    locationBean.getLongitude(), locationBean.getTitle(),
                                    new File(locationBean.getFilePath()), mSessionId, conversationType);
                    ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                }
            } else if (requestCode == REQUST_CODE_DELETE_GROUP) {
                finish();
            } else if (requestCode == CHAT_SHOW_SEND_BUSINESS_CARD) {
                if (data != null) {
                    // The card picker returns a complete Message parcel, which is sent without
                    // changes.
                    io.rong.imlib.model.Message message = data.getParcelableExtra("data");
                    ChatMessageManager.getInstance().sendMessage(message, sendMessageCallback);
                }
            } else if (requestCode == 10401) {//文件数据
                // Files picked under 10401 are sorted by type. Raster images go out as image
                // messages, videos as sight messages with a fixed duration argument of 5, and
                // anything else as a file message. Entries that are null or have an empty path are
                // skipped.
                List<FileItemBeanImpl> list = FilePickerManager.INSTANCE.obtainData();
                if (list != null) {
                    for (FileItemBeanImpl bean : list) {
                        if (bean == null) continue;
                        String filePath = bean.getFilePath();
                        if (TextUtils.isEmpty(filePath)) continue;
                        FileType fileType = bean.getFileType();
                        if (fileType instanceof RasterImageFileType) {
                            //图片类型
                            ResourcesBean resourcesBean = ResourcesHelperUtil.setImageData(filePath);
                            Uri uri = Uri.fromFile(new File(filePath));
                            io.rong.imlib.model.Message message = ChatMessageManager
                                    .getInstance()
                                    .obtainImage(uri, uri, false, mSessionId, conversationType);
                            sendResourceMessage(resourcesBean, message, 0);
                        } else if (fileType instanceof VideoFileType) {
                            //视频类型
                            ResourcesBean resourcesBean = ResourcesHelperUtil.setVideoData(filePath);
                            Uri uri = Uri.fromFile(new File(filePath));
                            io.rong.imlib.model.Message message = ChatMessageManager
                                    .getInstance()
                                    .obtainVideo(resourcesBean.getSource(), uri, 5, mSessionId, conversationType);
                            sendResourceMessage(resourcesBean, message, 1);
                        } else {
                            //其他类型
                            sendFile(filePath);
                        }
                    }
                }
            }
        }
    }

    /**
     * Smooth-scrolls to index mData.size(). It is used after every send and status update.
     */
    private void smoothScrollToPositionBottom() {
        recyclerView.smoothScrollToPosition(mData.size());
    }

    /**
     * Replaces the first entry whose message id matches and refreshes the whole list. If no id
     * matches, nothing changes and the list does not scroll.
     */
    private void updateMessageStatus(io.rong.imlib.model.Message message) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getMessageId() == message.getMessageId()) {
                mData.remove(i);
                mData.add(i, message);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                smoothScrollToPositionBottom();
                break;
            }
        }
    }

    @Override
    public void getRedPacketSuccess(io.rong.imlib.model.Message model, int type, GetRedPacketBean.DataBean bean) {
        // Only red packet messages are handled. A response without a red packet body returns
        // before anything changes.
        if (model.getContent() instanceof RedPacketMessage) {
            int failCode = bean.getStatus();
            GetRedPacketBean.DataBean.RedPacketVOBean redPacketVO = bean.getRedPacketVO();
            if (redPacketVO == null) return;
            // Status 1 marks the message as listened, both locally and in the SDK, and redraws the
            // list. Since 1 is not 4, the receive screen then opens as well.
            if (failCode == 1) {
                model.getReceivedStatus().setListened();
                RongIMClient.getInstance().setMessageReceivedStatus(model.getMessageId(), model.getReceivedStatus(), null);
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
            // Every status except 4 opens the receive screen with the response serialized to JSON.
            // Status 4 sends the sender, type 1, to the expired screen, and shows the receiver,
            // type 2, a dialog that links to the records.
            if (failCode != 4) {
                Intent intent = new Intent(this, RedReceiveGroupActivity.class);
                intent.putExtra("data", JsonUtil.toJson(bean));
                startActivity(intent);
            } else {//红包已过期
                if (type == 1) {
                    Intent intent = new Intent(this, RedBeOverdueActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("data", JsonUtil.toJson(bean));
                    startActivity(intent);
                } else if (type == 2) {
                    new DialogRedPacketOverTime(this) {
                        @Override
                        public void click() {
                            Intent intent = new Intent(ChatGroupActivity.this, RedRecordActivity.class);
                            startActivity(intent);
                        }
                    }.setDialog(redPacketVO.getOperationHeaderImg(), redPacketVO.getOperationName());
                }
            }
        }
    }

    /**
     * Shared close routine. The emotion container goes through interceptBackPress and otherwise
     * the soft keyboard is hidden. Both inner panels are then always hidden.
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

    @Override
    protected void onStop() {
        // Only a non-empty trimmed draft is saved. initData restores it for this group.
        final String content = mEtContent.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            ChatConfig.inserGroup(mSessionId, content);
        }
        // Saves 1 when the text field is visible and 0 when the voice button is showing. initData
        // reads this to choose the starting input mode.
        int mode = mEtContent.getVisibility() == View.VISIBLE ? 1 : 0;
        AppShareUtils.setChatKeyboadMode(mode);
        RongIMClient.getInstance().getUnreadCount(conversationType, mSessionId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // If unread messages came in while the screen was open, they are cleared with
                // isRefresh true, which asks the conversation list to update.
                if (integer > 0) {
                    clearMessagesUnreadStatus(true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
        super.onStop();
    }
}
