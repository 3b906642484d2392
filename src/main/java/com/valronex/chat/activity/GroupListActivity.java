/*
 * Lists the user's groups in a recycler with an empty-state view and opens a group chat when a row
 * with a group id is tapped. The rows come from the presenter. The activity is subscribed to the
 * RxBus event bus from initView until onDestroy and reloads the rows from the presenter whenever a
 * group-update event arrives. initListener uses the adapter that initData creates, so it needs
 * initData to have run first.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import chat.valronex.base.widget.NoDataRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.chat.R;
import com.valronex.chat.adpter.ChatGroupListAdapter;
import com.valronex.chat.mvp.contract.IGroupListContract;
import com.valronex.chat.mvp.presenter.GroupListPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.db.module.Groups;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

public class GroupListActivity extends MvpBaseActivity<IGroupListContract.IGroupListView, IGroupListContract.IGroupListPresenter> implements IGroupListContract.IGroupListView {
    private NoDataRecyclerView recycler;
    private ChatGroupListAdapter groupListAdapter;

    @Override
    public IGroupListContract.IGroupListPresenter createPresenter() {
        return new GroupListPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_group_list);
        // Registered here so update events arrive while the screen exists; the unregister in
        // onDestroy ends the subscription.
        RxBus.getDefault().register(this);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        super.initData();
        initAdapter();
    }

    private void initAdapter() {
        // The first call builds the adapter around the presenter's list; later calls only refresh
        // the existing one.
        if (groupListAdapter == null){
            groupListAdapter = new ChatGroupListAdapter(R.layout.chat_item_chat_group_list, mPresenter.getGroupList());
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.setAdapter(groupListAdapter);
        }else{
            groupListAdapter.notifyDataSetChanged();
        }
        recycler.isShowNoData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        groupListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Groups bean = groupListAdapter.getDataPosition(position);
                // Rows without a group id are ignored because the id is the only extra
                // ChatGroupActivity is given.
                if (bean != null && bean.getGroupId() != null){
                    Intent intent = new Intent(GroupListActivity.this, ChatGroupActivity.class);
                    intent.putExtra("id",bean.getGroupId());
                    startActivity(intent);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGroupMessage(RxbusBean bean) {
        // Either update tag replaces the adapter's data with a fresh list from the presenter; the
        // annotation delivers the event on the main thread, so the adapter can be changed
        // directly.
        if (bean.getTag().equals("event_update_groups_data") || bean.getTag().equals("event_update_groups")){
            if (groupListAdapter != null){
                groupListAdapter.setNewData(mPresenter.getGroupList());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
