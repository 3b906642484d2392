/*
 * Shows the friend list with four header entries (new friends, mail contacts, groups,
 * recommendations) and sends the user's actions on to other screens or the presenter. onCreateView
 * runs initViews, initData and initListeners in that order. initData fills friendList and builds
 * the adapter, and initListeners then attaches its callbacks to that adapter. friendList is one
 * list shared with FriendListAdapter, so refreshes change it in place and then notify. Deletes go
 * through the presenter and take effect in deleteSuccess. RxBus events on the main thread rebuild
 * the list or toggle the new-friend dot, and voice or text sent from the speech window is
 * announced to the conversation list.
 */
package com.valronex.chat.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.bean.ContactSortBean;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.chat.R;
import com.valronex.chat.activity.GroupListActivity;
import com.valronex.chat.activity.NewFriendActivity;
import com.valronex.chat.activity.PersonalDetailedActivity;
import com.valronex.chat.activity.RecommendActivity;
import com.valronex.chat.activity.SelectMailActivity;
import com.valronex.chat.adpter.FriendListAdapter;
import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.chat.mvp.contract.IFriendContract;
import com.valronex.chat.mvp.presenter.FriendPresenter;
import com.valronex.chat.widget.SpeechWindow;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogConfirm;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;

public class ChatFriendFragment extends MvpBaseFragment<IFriendContract.IFriendView, IFriendContract.IFriendPresenter> implements IFriendContract.IFriendView, View.OnClickListener {

    private String TAG = "ChatFriendFragment";
    private View root;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LinearLayoutManager layoutManager;
    private FriendListAdapter adapter;
    private LRecyclerView recyclerview;
    /**
     * The same instance is handed to FriendListAdapter and to the mail and recommend screens, so
     * it must be changed in place and never reassigned; index 0 holds the presenter's getPc()
     * entry, followed by the friends.
     */
    private ArrayList<ContactSortBean> friendList = new ArrayList<>();
    //新的朋友
    private View view_new_friend;
    /**
     * Dot on the new-friend entry; it is hidden when that entry is opened and re-evaluated from
     * UserUtils on the event_update_friend_applay event.
     */
    private View view_red_circle;
    //邮件好友
    private View view_mail;
    //星讯祖群
    private View view_group;
    //推荐好友
    private View view_recommend;

    @Override
    public IFriendContract.IFriendPresenter createPresenter() {
        return new FriendPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching (false), so the container is left for the fragment host to
        // add the view to.
        root = inflater.inflate(R.layout.chat_fragment_chat_friend, container, false);
        // Order matters: initData needs the recycler view found here, and initListeners calls
        // adapter.setOnFriendListener, which would throw a NullPointerException if initData had
        // not built the adapter first.
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        lazyLoad();
        // A view that already has a parent cannot be added elsewhere, so root is detached if it
        // has one; after the non-attaching inflate above this branch is normally skipped.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || isVisible) {
            return;
        }
    }

    @Override
    protected void initViews() {
        // Registered on each view creation and unregistered in onDestroy; from here on receive can
        // be called on the main thread.
        RxBus.getDefault().register(this);
        recyclerview = root.findViewById(R.id.recyclerview);
        view_new_friend = root.findViewById(R.id.view_new_friend);
        view_red_circle = root.findViewById(R.id.view_red_circle);
        view_mail = root.findViewById(R.id.view_mail);
        view_group = root.findViewById(R.id.view_group);
        view_recommend = root.findViewById(R.id.view_recommend);

    }

    @Override
    protected void initData() {
        // The list takes no part in nested scrolling with its parent and does not take focus when
        // shown.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setFocusable(false);
        ContactSortBean pc = mPresenter.getPc();
        // Clearing first keeps repeated calls from duplicating entries; the getPc() entry always
        // goes in before the friends.
        friendList.clear();
        friendList.add(pc);
        friendList.addAll(mPresenter.getFriendList());
        initAdapter();
    }

    private void initAdapter() {
        // Builds the adapter once per recycler view. Later calls, such as from the event_update_friend
        // event, only redraw the current friendList, which the caller refills first.
        if (adapter == null || recyclerview.getAdapter() == null) {
            // First build: FriendListAdapter is wrapped in an LRecyclerViewAdapter, and
            // pull-to-refresh is turned off because the list is refreshed by initData and the
            // event_update_friend event instead.
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerview.setLayoutManager(layoutManager);
            adapter = new FriendListAdapter(getActivity(), friendList);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
            recyclerview.setAdapter(mLRecyclerViewAdapter);
            recyclerview.setPullRefreshEnabled(false);
        } else {
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListeners() {
        view_new_friend.setOnClickListener(this);
        view_mail.setOnClickListener(this);
        view_group.setOnClickListener(this);
        view_recommend.setOnClickListener(this);
        // Row callbacks from FriendListAdapter: the speech callback opens the speech window,
        // delete asks for confirmation, and remark opens the profile screen with boolean_intent
        // set to true.
        adapter.setOnFriendListener(new FriendListAdapter.OnFriendListener() {
            @Override
            public void speechListener(View view, String targetId) {
                initSpeechWindow(view, targetId);
            }

            @Override
            public void deleteUser(ContactSortBean bean) {
                new DialogConfirm.Builder(getContext())
                        .content("确定要删除该好友吗？")
                        .confirm(new DialogConfirm.IClickListener() {
                            @Override
                            public void click() {
                                // The list is not touched on confirm; the row disappears only once
                                // deleteSuccess is called with the bean.
                                if (bean == null) {
                                    return;
                                }
                                mPresenter.deleteFriend(bean);
                            }
                        }).show();
            }

            @Override
            public void remarkName(String targetId) {
                Intent intent = new Intent(getActivity(), PersonalDetailedActivity.class);
                intent.putExtra("id", targetId);
                intent.putExtra("boolean_intent", true);
                startActivity(intent);
            }
        });

        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the soft keyboard; returning false leaves the event
                // unconsumed, so scrolling and row clicks still work.
                CommonUtils.hideSoftInput(getActivity(), recyclerview);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.view_new_friend) {
            // Opening new friends counts as seeing the requests: the dot is hidden and the stored
            // notice flag cleared before the screen starts, so a later event_update_friend_applay
            // keeps the dot hidden until the flag is set again.
            view_red_circle.setVisibility(View.GONE);
            UserUtils.setUserAddFriendNotice(false);
            startActivity(new Intent(getActivity(), NewFriendActivity.class));
        } else if (i == R.id.view_mail) {
            // Mail and recommend both need READ_CONTACTS and get the current friendList as a
            // parcelable extra under "data"; the start is wrapped in a lambda handed to
            // requestRermission together with that permission.
            requestRermission(() -> {
                startActivity(new Intent(getActivity(), SelectMailActivity.class).putParcelableArrayListExtra("data", friendList));
            }, Manifest.permission.READ_CONTACTS);
        } else if (i == R.id.view_group) {
            startActivity(new Intent(getActivity(), GroupListActivity.class));
        } else if (i == R.id.view_recommend) {
            requestRermission(() -> {
                startActivity(new Intent(getActivity(), RecommendActivity.class).putParcelableArrayListExtra("data", friendList));
            }, Manifest.permission.READ_CONTACTS);
        }
    }

    public void initSpeechWindow(View view, String targetId) {
        // Builds a voice window over root for a one-to-one conversation with targetId, driven by
        // touches on the given view; the window calls back here to check permissions and to send
        // audio or text.
        new SpeechWindow.Builder(getActivity())
                .parentView(root)
                .targetId(targetId)
                .conversationType(Conversation.ConversationType.PRIVATE)
                .touch(view)
                .SpeechWindowChangener(new SpeechWindow.OnSpeechWindowChangener() {

                    @Override
                    public void checkSpeechPermissions(SpeechWindow speechWindow) {
                        boolean granted = getRxPermissions().isGranted(Manifest.permission.RECORD_AUDIO);
                        boolean granted1 = getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // Recording needs both microphone and storage; if either is missing both
                        // are requested with a null action, so startRecord is not reached from
                        // this call.
                        if (granted && granted1) {
                            speechWindow.startRecord();
                        } else {
                            requestRermission(null, Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }

                    @Override
                    public void sendAudio(File file, int second, String targetId, Conversation.ConversationType
                            conversationType) {
                        // The file becomes a file Uri for the audio message, which is sent with a
                        // null callback so no send result is handled here;
                        // event_update_conversation_list then carries the message to listeners on
                        // the bus.
                        Message audio = ChatMessageManager.getInstance().obtainAudio(Uri.fromFile(file), second, targetId,
                                conversationType);
                        ChatMessageManager.getInstance().sendMessage(audio, null);
                        RxBus.getDefault().post(new RxbusBean("event_update_conversation_list", audio));
                    }

                    @Override
                    public void checkTranslatePermissions(SpeechWindow speechWindow) {
                        boolean granted = getRxPermissions().isGranted(Manifest.permission.RECORD_AUDIO);
                        boolean granted1 = getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        boolean granted2 = getRxPermissions().isGranted(Manifest.permission.READ_PHONE_STATE);
                        // Translation adds READ_PHONE_STATE to the two voice permissions; the
                        // popup opens only when all three are granted, otherwise all three are
                        // requested with no follow-up action.
                        if (granted && granted1 && granted2) {
                            speechWindow.showTranslatePopwindow();
                        } else {
                            requestRermission(null, Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE);
                        }
                    }

                    @Override
                    public void sendText(String text, String mTargetId, Conversation.ConversationType mConversationType) {
                        // Same flow as sendAudio, for a text message.
                        Message message = ChatMessageManager.getInstance()
                                .obtainText(text, mTargetId, mConversationType);
                        ChatMessageManager.getInstance().sendMessage(message, null);
                        RxBus.getDefault().post(new RxbusBean("event_update_conversation_list", message));
                    }
                }).build();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean rxbusBean) {
        // event_update_friend refills friendList exactly as initData does, and initAdapter then
        // only redraws because the adapter already exists.
        if (rxbusBean.getTag().equals("event_update_friend")) {
            friendList.clear();
            friendList.add(mPresenter.getPc());
            friendList.addAll(mPresenter.getFriendList());
            initAdapter();
        } else if (rxbusBean.getTag().equals("event_update_friend_applay")) {
            // Guarded in case the dot has not been found yet; visibility follows the stored notice
            // flag, not the event contents.
            if (view_red_circle != null) {
                view_red_circle.setVisibility(UserUtils.getUserAddFriendNotice() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void deleteSuccess(ContactSortBean bean) {
        // remove relies on ContactSortBean equality and drops only the first matching entry; the
        // inner adapter is notified directly because it shares friendList.
        friendList.remove(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the bus stops delivering to this fragment
        // once it is destroyed.
        RxBus.getDefault().unregister(this);
    }

}
