/*
 * Shows the user's groups as a list and opens a group chat when a row is tapped. The data comes
 * from the presenter's getGroupList, is copied into a list that the adapter was built on, and is
 * loaded only once through lazyLoad. After that, RxBus events with either of two group tags
 * replace the adapter's data with a fresh presenter result. The bus registration made in initViews
 * is released in onDestroy.
 */
package com.valronex.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.widget.NoDataRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.chat.R;
import com.valronex.chat.activity.ChatGroupActivity;
import com.valronex.chat.adpter.ChatGroupListAdapter;
import com.valronex.chat.mvp.contract.IGroupContract;
import com.valronex.chat.mvp.presenter.GroupPresenter;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.db.module.Groups;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class GroupListFragment extends MvpBaseFragment<IGroupContract.IGroupView, IGroupContract.IGroupPresenter> implements IGroupContract.IGroupView {

    public static final String TAG = "tag_GroupListFragment";
    private NoDataRecyclerView recycler;
    private ChatGroupListAdapter groupListAdapter;
    /**
     * Backing list handed to the adapter in initAdapter; requestData refills it in place so the
     * same adapter shows the new rows.
     */
    private List<Groups> list = new ArrayList<>();

    @Override
    public IGroupContract.IGroupPresenter createPresenter() {
        return new GroupPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.chat_fragment_group_list, container, false);

        initViews();
        initListeners();
        isPrepared = true;
        // Detached so the fragment manager can attach the root view again without an error for a
        // view that already has a parent.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    protected void lazyLoad() {

        // isFirst is set by requestData, so this condition lets the initial load happen once, and
        // only when the views are built and the fragment is visible.
        if (!isFirst && isPrepared && isVisible) {
            requestData();
        }
    }

    @Override
    protected void initViews() {
        // Registered before the adapter is built; receiveGroupMessage checks for a null adapter
        // before using it.
        RxBus.getDefault().register(this);

        recycler = root.findViewById(R.id.recycler);
        initAdapter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        //单个item的点击
        groupListAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // A row whose group or group id is missing is ignored, so ChatGroupActivity is never
            // started without an id.
            Groups groups = groupListAdapter.getDataPosition(position);
            if (groups == null || groups.getGroupId() == null) {
                return;
            }
            Intent chatIntent = new Intent(getActivity(), ChatGroupActivity.class);
            // ChatGroupActivity receives the group id under the key "id".
            chatIntent.putExtra("id", groups.getGroupId());
            startActivity(chatIntent);
        });


    }

    private void initAdapter() {
        groupListAdapter = new ChatGroupListAdapter(R.layout.chat_item_chat_group_list, list);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setAdapter(groupListAdapter);
    }

    public void requestData() {

        List<Groups> groupList = mPresenter.getGroupList();

        // Clearing and then adding keeps the adapter's list reference; a null presenter result
        // leaves the list empty.
        list.clear();
        if (groupList != null) {
            list.addAll(groupList);
        }

        groupListAdapter.notifyDataSetChanged();
        recycler.isShowNoData();
        // Marks the first load as done, which blocks further loads from lazyLoad.
        isFirst = true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGroupMessage(RxbusBean bean) {
        // Either tag triggers a full reload from the presenter rather than a change to a single
        // row.
        if (bean.getTag().equals("event_update_groups_data") || bean.getTag().equals("event_update_groups")) {
            if (groupListAdapter != null) {
                groupListAdapter.setNewData(mPresenter.getGroupList());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
