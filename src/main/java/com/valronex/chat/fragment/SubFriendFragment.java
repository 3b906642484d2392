/*
 * Shows the friend list with a letter index bar, headed by an entry for the system contacts.
 * requestData rebuilds the shared friendList from the presenter and notifies the adapter; an RxBus
 * event tagged "event_update_friend" triggers the same rebuild. The letter bar and the scroll
 * listener keep the list and the highlighted letter in step by comparing each entry's pinyin first
 * character. Adapter callbacks lead to a delete confirmation or to the friend's detail page.
 */
package com.valronex.chat.fragment;

import android.Manifest;
import android.text.TextUtils;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.R;
import com.valronex.chat.activity.PersonalDetailedActivity;
import com.valronex.chat.activity.SelectMailActivity;
import com.valronex.chat.adpter.SubFriendListAdapter;
import com.valronex.chat.mvp.contract.ISubFriendContract;
import com.valronex.chat.mvp.presenter.SubFriendPresenter;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.LetterView;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import java.util.ArrayList;

/**
 * 好友列表
 */
public class SubFriendFragment extends MvpBaseFragment<ISubFriendContract.ISubFriendView, ISubFriendContract.ISubFriendPresenter>
        implements ISubFriendContract.ISubFriendView, View.OnClickListener {

    private View view_mail;
    private RecyclerView recyclerView;//好友列表
    private LetterView letterview;//字母view
    private SubFriendListAdapter adapter;//好友列表适配器
    /**
     * Backs the adapter directly, so adapter positions equal list indexes, with the contacts entry
     * at index 0.
     */
    private ArrayList<ContactSortBean> friendList = new ArrayList<>();
    /**
     * Guards against registering on RxBus twice when initViews runs again.
     */
    private boolean busRegistered;

    @Override
    public ISubFriendContract.ISubFriendPresenter createPresenter() {
        return new SubFriendPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.chat_fragment_sub_friend, container, false);
        // 初始化控件
        initViews();
        initData();
        // 初始化监听器
        initListeners();
        // 标志位，标志已经初始化完成
        isPrepared = true;
        lazyLoad();
        ViewGroup p = (ViewGroup) root.getParent();
        if (p != null) {
            p.removeView(root);
        }
        return root;
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        // Reloads only when isFirst is false and the views are built and visible.
        if (isFirst || !isPrepared || !isVisible) {
            return;
        }

        initData();
    }

    @Override
    protected void initViews() {
        if (!busRegistered) {
            RxBus.getDefault().register(this);
            busRegistered = true;
        }
        view_mail = root.findViewById(R.id.view_mail);
        recyclerView = root.findViewById(R.id.recyclerView);
        letterview = root.findViewById(R.id.letterview);
        initAdapter();
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    protected void initListeners() {
        view_mail.setOnClickListener(this);
        letterview.setOnWordsChangeListener(new LetterView.onWordsChangeListener() {
            @Override
            public void wordsChange(String words) {
                updateRecyclerView(words);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Returns -1 when no row is fully visible, which the check below skips.
                    int position = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                    if (friendList.size() != 0 && position != -1) {
                        ContactSortBean bean = friendList.get(position);
                        if (bean != null && !TextUtils.isEmpty(bean.getPinyin())) {
                            // Highlights the bar letter matching the first character of the
                            // topmost fully visible entry's pinyin.
                            letterview.setTouchIndex(bean.getPinyin().substring(0, 1));
                        }
                    }
                }
            }
        });

        adapter.setOnFriendListener(new SubFriendListAdapter.OnFriendListener() {
            @Override
            public void deleteUser(ContactSortBean contactSortBean) {
                // Deletion happens only after confirmation in the dialog, and a null bean is
                // ignored.
                new DialogConfirm.Builder(getContext())
                        .content("确定要删除该好友吗？")
                        .confirm(new DialogConfirm.IClickListener() {
                            @Override
                            public void click() {
                                if (contactSortBean == null) {
                                    return;
                                }
                                mPresenter.deleteFriend(contactSortBean);
                            }

                        }).show();
            }

            @Override
            public void remarkName(String id) {
                Intent intent = new Intent(getActivity(), PersonalDetailedActivity.class);
                intent.putExtra("id", id);
                // Opens the detail page with the friend id and the extra boolean_intent set to
                // true.
                intent.putExtra("boolean_intent", true);
                startActivity(intent);
            }
        });
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubFriendListAdapter(getActivity(), friendList);
        recyclerView.setAdapter(adapter);
    }

    //初始化数据
    private void requestData() {
        // Clears first, so repeated loads rebuild the list instead of appending duplicates.
        friendList.clear();

        // 添加系统通讯录朋友第一个
        ContactSortBean bean = mPresenter.getPc();
        friendList.add(bean);

        // The presenter must return an ArrayList here, or the cast throws.
        ArrayList<ContactSortBean> users = (ArrayList<ContactSortBean>) mPresenter.getFriendList();
        friendList.addAll(users);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSuccess(ContactSortBean bean) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_mail) {
            // The callback that opens contact selection, with the current list, is passed along
            // with the READ_CONTACTS permission.
            requestRermission(() -> {
                Intent intent = new Intent(getActivity(), SelectMailActivity.class);
                intent.putParcelableArrayListExtra("data", friendList);
                startActivity(intent);
            }, Manifest.permission.READ_CONTACTS);
        }
    }

    private void updateRecyclerView(String str) {
        for (int i = 0; i < friendList.size(); i++) {
            ContactSortBean bean = friendList.get(i);
            // Scrolls to the first entry whose pinyin starts with the touched letter, using exact,
            // case-sensitive matching; e.g. "B" stops at the first pinyin beginning with "B", and
            // no match leaves the list still.
            if (bean != null && str != null && !TextUtils.isEmpty(bean.getPinyin()) && str.equals(bean.getPinyin().substring(0, 1))) {
                recyclerView.smoothScrollToPosition(i);
                break;
            }
        }
    }

    /**
     * Delivered on the main thread, so requestData can update the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGroupMessage(RxbusBean rxbusBean) {
        if (StringUtil.isEquals(rxbusBean.getTag(), "event_update_friend")) {
            requestData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from RxBus, matching the registration made in initViews.
        RxBus.getDefault().unregister(this);
    }
}
