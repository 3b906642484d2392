/*
 * Shows the chat conversation list and lets the user record speech or text for a conversation from
 * that list. The presenter fills mData, the list the adapter was built around, and notifyData then
 * refreshes the adapter and the empty-state view. The list reloads on resume, on the
 * "event_update_conversation_list" bus event, when the adapter asks for it and when a sent message
 * has been stored locally. initAdapter switches the layout between a three-column grid and a
 * single column, using the saved mode or a bus event. A network broadcast shows or hides an
 * offline banner and starts an update check on reconnect.
 */
package com.valronex.chat.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import chat.valronex.base.utils.UpdateManager;
import chat.valronex.base.widget.NoDataRecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.chat.R;
import com.valronex.chat.activity.SelectSpeechActivity;
import com.valronex.chat.adpter.ConVersationAdapter;
import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.chat.mvp.contract.IConversationContract;
import com.valronex.chat.mvp.presenter.ConversationPresenter;
import com.valronex.chat.widget.ConversationDialog;
import com.valronex.chat.widget.SpeechWindow;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.broadcast.NetBroadcastReceiver;
import com.valronex.common.router.RouterMap;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.widget.GridItemDecoration;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：会话列表的UI界面
 */


@Route(path = RouterMap.CHAT_CONVERSATION)
public class ChatConversationFragment extends MvpBaseFragment<IConversationContract.IConversationView, IConversationContract.IConversationPresenter> implements IConversationContract.IConversationView, NetBroadcastReceiver.NetChangeListener, IRongCallback.ISendMessageCallback {
    //会话列表
    private NoDataRecyclerView recyclerView;
    //Presenter层会把获取到的数据填充到这个集合
    private List<Conversation> mData = new ArrayList<>();
    //没网时出现的布局
    private View view_no_net;
    //网络广播
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * The inflated layout is kept for the whole view lifetime: initViews looks up every child view
     * in it, and the speech window uses it as its parent view.
     */
    private View root;
    //会话列表的适配器
    private ConVersationAdapter adapter;
    private String TAG = "tag123_ChatConversationFragment";
    //回到顶部
    private ImageView iv_top;
    /**
     * Running sum of vertical scroll deltas, used as the list offset for the back-to-top button;
     * it is set to -1 when that button jumps to the top, so the button stays hidden until the user
     * scrolls past one view height again.
     */
    private int scrollY;
    //语音输入框按钮
    private ImageView iv_speech;
    //隔断
    private GridItemDecoration decoration;

    @Override
    public IConversationContract.IConversationPresenter createPresenter() {
        return new ConversationPresenter();
    }


    /**
     * The order matters: initViews creates the adapter through initAdapter, and initListeners then
     * attaches a listener to that adapter, so swapping the two calls would reach a null adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.chat_fragment_conversation, container, false);
        initViews();
        initListeners();
        isPrepared = true;
        //避免重复添加
        ViewGroup p = (ViewGroup) root.getParent();
        if (p != null) {
            p.removeView(root);
        }
        return root;
    }

    @Override
    protected void lazyLoad() {
        // Only the readiness guard runs here; the list is loaded from onResume and from bus events
        // instead.
        if (!isPrepared || !isVisible) {
            return;
        }
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so receive gets bus events for the whole
        // fragment lifetime.
        RxBus.getDefault().register(this);
        iv_speech = root.findViewById(R.id.iv_speech);
        iv_top = root.findViewById(R.id.iv_top);
        view_no_net = root.findViewById(R.id.view_no_net);
        recyclerView = root.findViewById(R.id.recyclerView_conversation);
        recyclerView.setNoData(R.mipmap.base_no_data_message, "暂时没有消息哦！");
        //注册网络监听广播
        registerNetListener();
        // The saved display mode decides the first layout: 0 means grid, and any other value means
        // a single column.
        initAdapter(AppShareUtils.getChatConversationMode());
    }

    /**
     * 初始化适配器，方便会话列表界面UI样式的切换
     */
    private void initAdapter(int mode) {
        // Mode 0 gives three columns with 5 dp gaps; any other mode gives one column with a 1 px
        // gap.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), mode == 0 ? 3 : 1);
        decoration = new GridItemDecoration.Builder(getActivity())
                .color(R.color.transparent)
                .size(mode == 0 ? CommonUtils.dp2px(getActivity(), 5) : 1)
                .build();
        // Only one decoration should be present, so the old one at index 0 is removed before the
        // new one is added; without this, each mode switch would stack another gap.
        if (recyclerView.getRecyclerView().getItemDecorationCount() > 0) {
            recyclerView.getRecyclerView().removeItemDecorationAt(0);
        }
        recyclerView.getRecyclerView().addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created once around mData. Later mode switches reuse it, set the new mode
        // and set it on the list again so every item is rebound with the new layout.
        if (adapter == null) {
            adapter = new ConVersationAdapter(mode, getActivity(), mData);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setMode(mode);
            recyclerView.setAdapter(adapter);
            notifyData();
        }
    }


    /**
     * 注册网络监听广播
     */
    private void registerNetListener() {
        // Returns early so a second call never creates or registers another receiver.
        if (netBroadcastReceiver != null) {
            return;
        }
        netBroadcastReceiver = new NetBroadcastReceiver();
        // The receiver is registered for the connectivity action only on API 24 and above; below
        // that, this code creates it and gives it the listener but does not register it.
        if (Build.VERSION.SDK_INT >= 24) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(netBroadcastReceiver, filter);
        }
        netBroadcastReceiver.setListener(this);
    }

    /**
     * 接收消息
     *
     * @param rxbusBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean rxbusBean) {
        // The tag is compared by calling equals on the bean's tag, so the tag must not be null.
        if (rxbusBean.getTag().equals("event_update_conversation_list")) {
            //更新会话列表
            loadData();
        } else if (rxbusBean.getTag().equals("event_chat_conversation")) {
            // The payload must be an Integer mode, because it is cast and unboxed to int.
            changeConversationMode((int) rxbusBean.getObj());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so the list shows messages that arrived while
        // another screen was open.
        loadData();
    }

    /**
     * 获取会话列表的数据
     */
    private void loadData() {
        // The presenter fetches the conversations and reports back through this listener.
        mPresenter.getConversationData(new IRequestListener<List<Conversation>>() {
            @Override
            public void loadSuccess(List<Conversation> data) {
                // The list is emptied and refilled in place rather than replaced, because the
                // adapter holds this same list object; null data leaves it empty, so the no-data
                // view appears.
                mData.clear();
                if (data != null) {
                    mData.addAll(data);
                }
                notifyData();
            }

            // On error, the previous list stays on screen unchanged.
            @Override
            public void loadError() {

            }
        });
    }

    /**
     * 刷新适配器，显示或者隐藏“暂无数据”的布局
     */
    private void notifyData() {
        // Needs the adapter from initAdapter, so it must not be called before initViews.
        adapter.notifyDataSetChanged();
        recyclerView.isShowNoData();
    }

    @Override
    protected void initListeners() {
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Inside this callback, recyclerView is the inner list passed in, not the field.
                // Example: with a list 1000 px high, scrolling down 600 and then 500 gives 1100,
                // which shows the button; scrolling back 200 gives 900, which hides it.
                scrollY = scrollY + dy;
                if (scrollY > recyclerView.getHeight() && scrollY != -1) {
                    iv_top.setVisibility(View.VISIBLE);
                } else {
                    iv_top.setVisibility(View.GONE);
                }
            }
        });
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here recyclerView is the wrapper field, and its height is the threshold; the
                // jump happens only when the offset is past it, and -1 records that the offset was
                // reset.
                if (scrollY > recyclerView.getHeight()) {
                    scrollY = -1;
                    recyclerView.getRecyclerView().scrollToPosition(0);
                }
            }
        });
        // The speech button at the top opens the window with no target, so anything recorded from
        // it goes to the recipient chooser.
        initSpeechWindow(iv_speech, null, null);
        adapter.setOnConversationener(new ConVersationAdapter.OnConversationener() {
            @Override
            public void notifyDataChanged() {
                notifyData();
            }

            @Override
            public void updateSource() {
                loadData();
            }

            @Override
            public void headClick(String targetId, String userName) {
                // The host activity is cast to BaseActivity, so it must be one.
                new ConversationDialog((BaseActivity) getActivity(), targetId, userName).show();
            }

            @Override
            public void speechListener(View view, Conversation.ConversationType conversationType, String targetId) {
                // Each list row gets its own speech window, bound to that row's conversation.
                initSpeechWindow(view, targetId, conversationType);
            }
        });
    }


    /**
     * Builds a speech window attached to the touched view. A null targetId means no conversation
     * is chosen yet, so the results open SelectSpeechActivity; otherwise the message is built and
     * sent straight to that conversation, with this fragment as the send callback.
     */
    public void initSpeechWindow(View view, String targetId, Conversation.ConversationType conversationType) {
        new SpeechWindow.Builder(getActivity())
                .parentView(root)
                .targetId(targetId)
                .conversationType(conversationType)
                .touch(view)
                .SpeechWindowChangener(new SpeechWindow.OnSpeechWindowChangener() {
                    @Override
                    public void checkSpeechPermissions(SpeechWindow sw) {
                        // Recording needs microphone and storage access. If either is missing, the
                        // permissions are requested with no follow-up listener, so this call does
                        // not start recording.
                        boolean record = getRxPermissions().isGranted(Manifest.permission.RECORD_AUDIO);
                        boolean write = getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (record && write) {
                            sw.startRecord();
                        } else {
                            requestRermission(null, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }

                    @Override
                    public void checkTranslatePermissions(SpeechWindow sw) {
                        boolean record = getRxPermissions().isGranted(Manifest.permission.RECORD_AUDIO);
                        boolean write = getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // Translation also needs phone-state access, three permissions in all,
                        // before the translate popup opens.
                        boolean phone = getRxPermissions().isGranted(Manifest.permission.READ_PHONE_STATE);
                        if (record && write && phone) {
                            sw.showTranslatePopwindow();
                        } else {
                            requestRermission(null, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
                        }
                    }


                    @Override
                    public void sendAudio(File file, int audioDuration, String mTargetId, Conversation.ConversationType mConversationType) {
                        Log.d(TAG, "sendAudio: targetId  = " + mTargetId);
                        // Mode 1 tells SelectSpeechActivity that the extras carry an audio file
                        // URI and its duration.
                        if (mTargetId == null) {
                            //直接跳转到选择界面
                            Intent intent = new Intent(getActivity(), SelectSpeechActivity.class);
                            intent.putExtra("mode", 1);
                            intent.putExtra("audioFile", Uri.fromFile(file));
                            intent.putExtra("audioDuration", audioDuration);
                            startActivity(intent);
                        } else {
                            //先生成要发送的消息，再发送
                            Message message = ChatMessageManager.getInstance().obtainAudio(Uri.fromFile(file), audioDuration, mTargetId, mConversationType);
                            ChatMessageManager.getInstance().sendMessage(message, ChatConversationFragment.this);
                        }
                    }

                    @Override
                    public void sendText(String string, String mTargetId, Conversation.ConversationType conversationType) {
                        if (mTargetId == null) {
                            //直接跳转到选择界面
                            Intent intent = new Intent(getActivity(), SelectSpeechActivity.class);
                            // Mode 2 tells SelectSpeechActivity that the extra is plain text.
                            intent.putExtra("mode", 2);
                            intent.putExtra("text", string);
                            startActivity(intent);
                        } else {
                            //先生成要发送的消息，再发送
                            Message message = ChatMessageManager.getInstance().obtainText(string, mTargetId, conversationType);
                            ChatMessageManager.getInstance().sendMessage(message, ChatConversationFragment.this);
                        }
                    }
                }).build();
    }

    @Override
    public void onDestroy() {
        if (netBroadcastReceiver != null) {
            // Unregistering a receiver that was never registered throws. That happens below API
            // 24, where registerNetListener skips registration, so the exception is caught and
            // ignored.
            try {
                getActivity().unregisterReceiver(netBroadcastReceiver);
            } catch (Exception e) {
            }
        }
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onChangeListener(boolean isConnect) {
        if (isConnect) {
            // The update check runs once for every reconnect reported by the receiver.
            UpdateManager.getInstance().checkUpdate(1, getChildFragmentManager());
        }
        // The banner is shown while offline and hidden while connected.
        if (view_no_net != null) {
            view_no_net.setVisibility(isConnect ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void onAttached(Message message) {
        // Called once a sent message has been stored locally, so reloading shows it as the
        // conversation's latest message.
        loadData();
    }

    /**
     * Public so that the bus event and other callers can switch between the grid (0) and the
     * single-column layout.
     */
    public void changeConversationMode(int mode) {
        initAdapter(mode);
    }

    @Override
    public void onSuccess(Message message) {

    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

    }

    @Override
    protected void initData() {
    }
}
