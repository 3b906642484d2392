/*
 * Shows phone-book contacts who are not yet friends and lets the user add, skip or open each one.
 * The first time the fragment is both built and visible, requestData asks for READ_CONTACTS, reads
 * contacts through the presenter and passes them to checkMailList. The matchingMailSuccess view
 * callback then refills mNoFriendList, the list the adapter shares. Adapter callbacks and RxBus
 * events edit that same list in place and call notifyData to refresh the empty-state view and the
 * adapter. The fragment registers on RxBus in initViews and unregisters in onDestroy.
 */
package com.valronex.chat.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.R;
import com.valronex.chat.adpter.RecommendFragAdapter;
import com.valronex.chat.mvp.contract.IRecommendFragContract;
import com.valronex.chat.mvp.presenter.RecommendFragPresenter;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.bean.UpdateFriendBean;
import com.valronex.common.db.RecommendManager;
import com.valronex.common.db.module.Recommend;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogInput;
import com.valronex.common.widget.MyListView;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机联系人（通讯录）列表fragment
 */
public class RecommendFragment extends MvpBaseFragment<IRecommendFragContract.IRecommendView,IRecommendFragContract.IRecommendPresenter> implements IRecommendFragContract.IRecommendView {
    public static final String TAG = "tag_RecommendFragment";
    private RecommendFragAdapter abAdapter;
    private MyListView listview;
    private View view_no_data;
    /**
     * The one list instance handed to the adapter in initAdapter; it is only cleared, refilled or
     * trimmed, never reassigned, so the adapter always sees current data.
     */
    private List<ContactSortBean> mNoFriendList = new ArrayList<>();

    @Override
    public IRecommendFragContract.IRecommendPresenter createPresenter() {
        return new RecommendFragPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.chat_fragment_recommend, container, false);
        // initViews must run before initListeners, because initListeners uses abAdapter, which
        // initAdapter creates inside initViews.
        initViews();
        initData();
        initListeners();

        // isPrepared is set before lazyLoad so that a fragment that is already visible loads at
        // once.
        isPrepared = true;
        lazyLoad();

        // Detaches root from any parent before returning it, because the framework cannot add a
        // view that already has a parent.
        ViewGroup viewGroup = (ViewGroup) root.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(root);
        }
        return root;
    }

    @Override
    protected void lazyLoad() {
        // isFirst becomes true after the first permitted load, so this loads only once; later
        // reloads come from the RxBus handler.
        if (!isFirst && isPrepared && isVisible) {
            requestData();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        RxBus.getDefault().register(this);
        listview = (MyListView) root.findViewById(R.id.listview);
        view_no_data = root.findViewById(R.id.view_no_data);
        initAdapter();
    }

    @Override
    protected void initListeners() {
        abAdapter.setOnRecommendChangener(new RecommendFragAdapter.OnRecommendChangener() {
            @Override
            public void addFriend(View view, ContactSortBean bean, int position) {
                new DialogInput.Builder(getActivity())
                        .content("发起好友验证")
                        .hint("请输入验证消息,等待对方验证")
                        .confirm((dialog, input) -> {
                            // An empty message is replaced by a default that is built from the
                            // current user's name.
                            if (TextUtils.isEmpty(input)) {
                                input = UserUtils.getUserName() + "请求添加好友";
                            }
                            // The position is passed along so that addFriendSuccess can remove the
                            // same row.
                            mPresenter.addFriend(position, bean, input);
                            dialog.dismiss();
                        })
                        .show();
            }

            @Override
            public void deleteUser(ContactSortBean bean) {
                if (mNoFriendList == null || bean == null) return;
                // Skipping stores the contact's number as a Recommend record, then drops the
                // contact from the list; nothing happens if the bean is no longer listed.
                if (mNoFriendList.contains(bean)) {//跳过此人
                    RecommendManager.getInstance().insertUser(new Recommend(bean.getNumber()));
                    mNoFriendList.remove(bean);
                    abAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void itemClick(View view, ContactSortBean item, int position) {
                if (item != null) {
                    // Reads the userId from mNoFriendList at the position rather than from item;
                    // both match as long as adapter positions index the shared list.
                    String userId = mNoFriendList.get(position).getUserId();
                    AppManager.getInstance().startQuickPersonalDetail(userId);
                }
            }
        });
    }

    private void initAdapter() {
        abAdapter = new RecommendFragAdapter(getActivity(), mNoFriendList);
        listview.setAdapter(abAdapter);
    }

    private void requestData() {
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                List<ContactSortBean> phoneContact = mPresenter.getContactList();
                // A null or empty phone book skips the server match and leaves the list as it was;
                // isFirst is still set, so becoming visible again does not retry.
                if (phoneContact != null && phoneContact.size() > 0) {
                    mPresenter.checkMailList(phoneContact);
                }
                isFirst = true;
            }
        }, Manifest.permission.READ_CONTACTS);
    }


    @Override
    public void matchingMailSuccess(List<ContactSortBean> list) {
        mNoFriendList.clear();
        mNoFriendList.addAll(list);
        notifyData();
    }

    @Override
    public void matchingMailFail() {

    }

    @Override
    public void addFriendSuccess(int position) {
        // Bounds check against a stale position: with size 3, position 2 gives 2 >= 2 and is
        // removed, while position 3 gives 2 >= 3 and is ignored.
        if (mNoFriendList != null && mNoFriendList.size() - 1 >= position) {
            mNoFriendList.remove(position);
            notifyData();
        }
    }

    private void notifyData() {
        // The no-data view shows only when nothing is listed.
        view_no_data.setVisibility(mNoFriendList == null || mNoFriendList.size() == 0 ? View.VISIBLE : View.GONE);
        abAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGroupMessage(RxbusBean bean) {
        String tagString = bean.getTag();
        // Reloads only when the applied-for user is one of the listed contacts; requestData asks
        // for the permission again before reading.
        if (StringUtil.isEquals(tagString, "event_update_add_friend_applay")) {//申请添加好友成功 刷新联系人
            String id = (String) bean.getObj();
            for (ContactSortBean item : mNoFriendList) {
                if (item != null) {
                    if (StringUtil.isEquals(id, item.getUserId())) {
                        requestData();
                        break;
                    }
                }
            }
        } else if (StringUtil.isEquals(tagString, "event_update_friend")) {//删除好友更新
            UpdateFriendBean updateFriendBean = (UpdateFriendBean) bean.getObj();
            // Only type 1 is handled; any other type is ignored.
            if (updateFriendBean != null && updateFriendBean.getType() == 1) {//删除状态
                if (mNoFriendList == null) return ;
                for (ContactSortBean item : mNoFriendList) {
                    if (item == null) continue;
                    if (StringUtil.isEquals(item.getUserId(), updateFriendBean.getUserId())) {
                        // The break straight after remove matters, because continuing a for-each
                        // over a modified ArrayList throws ConcurrentModificationException.
                        mNoFriendList.remove(item);
                        notifyData();
                        break;
                    }

                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initViews so the bus stops delivering events to a
        // destroyed fragment.
        RxBus.getDefault().unregister(this);
    }
}
