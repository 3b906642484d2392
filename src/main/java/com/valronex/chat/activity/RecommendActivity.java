/*
 * Lists phone contacts who can be added as friends. After READ_CONTACTS is granted, the presenter
 * reads the address book and matches it against the server; matchingMailSuccess fills the list the
 * adapter shows. Adding a friend opens a verification dialog and removes the row by position once
 * the presenter reports success. Dismissing a row records the number in RecommendManager and
 * removes it at once.
 */
package com.valronex.chat.activity;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.R;
import com.valronex.chat.adpter.RecommendAdapter;
import com.valronex.chat.mvp.contract.IRecommendContract;
import com.valronex.chat.mvp.presenter.RecommendPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.db.RecommendManager;
import com.valronex.common.db.module.Recommend;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogInput;
import com.valronex.common.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends MvpBaseActivity<IRecommendContract.IRecommandView, IRecommendContract.IRecommandPresenter> implements IRecommendContract.IRecommandView {
    private MyListView listview;
    private View view_no_data;
    private RecommendAdapter abAdapter;
    private ArrayList<ContactSortBean> mContactList = new ArrayList<>();
    /**
     * The adapter holds this same list instance, so the code changes it with clear, addAll and
     * remove rather than replacing it, then calls notifyData.
     */
    private List<ContactSortBean> mNoFriendList = new ArrayList<>();

    @Override
    public IRecommendContract.IRecommandPresenter createPresenter() {
        return new RecommendPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_recommend);
        listview = findViewById(R.id.listview);
        view_no_data = findViewById(R.id.view_no_data);
    }

    @Override
    protected void initData() {
        super.initData();
        initAdapter();
        getFriendData();
    }

    private void initAdapter() {
        abAdapter = new RecommendAdapter(this, mNoFriendList);
        listview.setAdapter(abAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Uses abAdapter, so initData must already have created it when this runs.
        abAdapter.setOnRecommendChangener(new RecommendAdapter.OnRecommendChangener() {
            @Override
            public void addFriend(View view, ContactSortBean contactSortBean, int position) {
                new DialogInput.Builder(RecommendActivity.this)
                        .content("发起好友验证")
                        .hint("请输入验证消息,等待对方验证")
                        .confirm((dialog, input) -> {
                            // An empty verification message is replaced by the current user's name
                            // followed by a default request text.
                            String message = TextUtils.isEmpty(input) ? UserUtils.getUserName() + "请求添加好友" : input;
                            mPresenter.addFriend(position, contactSortBean, message);

                            dialog.dismiss();
                        }).show();
            }

            @Override
            public void deleteUser(ContactSortBean contactSortBean) {
                // The number is stored in RecommendManager only when the row is present in the
                // list, so a repeated or unknown bean records nothing.
                if (mNoFriendList != null && contactSortBean != null && mNoFriendList.contains(contactSortBean)) {
                    RecommendManager.getInstance().insertUser(new Recommend(contactSortBean.getNumber()));
                    mNoFriendList.remove(contactSortBean);
                    notifyData();
                }
            }
        });
    }

    /**
     * 获取通讯录的数据
     */
    private void getFriendData() {
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                mContactList.clear();
                mContactList.addAll(mPresenter.getContactList());
                // The server match is skipped for an empty address book, which leaves the list and
                // the empty-state view unchanged.
                if (mContactList.size() > 0){
                    mPresenter.checkMailList(mContactList);
                }
            }
        }, Manifest.permission.READ_CONTACTS);

    }


    @Override
    public void matchingMailSuccess(List<ContactSortBean> contactSortBeanList) {
        mNoFriendList.clear();
        mNoFriendList.addAll(contactSortBeanList);
        notifyData();
    }

    @Override
    public void addFriendSuccess(int postion) {
        // Drops stale positions: with 3 rows, position 3 gives 3 - 1 < 3 and returns without
        // removing anything.
        if (mNoFriendList == null || mNoFriendList.size() - 1 < postion) {
            return;
        }
        mNoFriendList.remove(postion);
        notifyData();
    }

    @Override
    public void matchingMailFail() {

    }

    private void notifyData() {
        // Shows the empty-state view exactly when no recommendations remain.
        view_no_data.setVisibility(mNoFriendList == null || mNoFriendList.size() == 0 ? View.VISIBLE : View.GONE);
        abAdapter.notifyDataSetChanged();
    }

}
