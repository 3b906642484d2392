/*
 * Manages a group's admin settings: the invite-confirmation switch, the list of owner and
 * managers, adding and removing managers, and handing over the owner role. A single list feeds the
 * adapter. It starts with the current user's entry and an add-manager entry, then gains managers
 * from the presenter's fetch and from the manager picker, and is re-sorted after each fetch or
 * picker result. Server actions go through the presenter, which reports back via the success and
 * fail callbacks. If the manager fetch fails, a network receiver is set up once and retries the
 * fetch when connectivity returns.
 */
package com.valronex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import chat.valronex.base.bean.ContactSortBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.chat.R;
import com.valronex.chat.adpter.GroupManagerAdapter;
import com.valronex.chat.bean.GetGroupBusinessBean;
import com.valronex.chat.bean.GroupMasterBean;
import com.valronex.chat.mvp.contract.IGroupManagerContract;
import com.valronex.chat.mvp.presenter.GroupManagerPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.broadcast.NetBroadcastReceiver;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogConfirm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupManagerActivity extends MvpBaseActivity<IGroupManagerContract.IGroupManagerView, IGroupManagerContract.IGroupManagerPresenter> implements IGroupManagerContract.IGroupManagerView, View.OnClickListener, NetBroadcastReceiver.NetChangeListener {
    /**
     * Request codes for SelectGroupManagerActivity; onActivityResult uses them to tell adding a
     * manager apart from transferring the owner role.
     */
    public static final int REQUEST_MANAGER = 0X32;
    public static final int REQUEST_MASTER = 0X33;
    private SwitchCompat sw_invite;
    private TextView tv_manager_edit, tv_host_edit;
    private String groupId;
    /**
     * The adapter's backing data, handed over by reference, so every change needs
     * notifyDataSetChanged.
     */
    private List<GroupMasterBean> list = new ArrayList<>();
    private RecyclerView recycler;
    private GroupManagerAdapter adapter;
    /**
     * 1 means invite confirmation is on; it comes from the 'data' extra, which defaults to 0.
     */
    private int invateConfirm;
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * Set when the last manager fetch failed; the network callback retries only while it is set.
     */
    private boolean getGroupManagerFail;

    @Override
    public IGroupManagerContract.IGroupManagerPresenter createPresenter() {
        return new GroupManagerPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_group_manager);
        sw_invite = findViewById(R.id.sw_invite);
        tv_manager_edit = findViewById(R.id.tv_manager_edit);
        tv_host_edit = findViewById(R.id.tv_host_edit);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getStringExtra("id");
        invateConfirm = getIntent().getIntExtra("data", 0);
        // If initListener runs after initData, this initial state is set before the change
        // listener exists and sends no update.
        sw_invite.setChecked(invateConfirm == 1);
        // setData must fill the list before initAdapter hands it to the adapter and before the
        // fetch adds managers to it.
        setData();
        initAdapter();
        mPresenter.getGroupManager(groupId);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_manager_edit.setOnClickListener(this);
        tv_host_edit.setOnClickListener(this);
        sw_invite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //邀请确认开关
                mPresenter.updateInvateType(groupId, b ? 1 : 0);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.view_delete) {
                    // A tap counts only while the delete view is visible, and removal goes through
                    // a confirm dialog before the presenter call.
                    if (view.getVisibility() == View.VISIBLE) {
                        GroupMasterBean bean = list.get(position);
                        if (bean != null) {
                            new DialogConfirm.Builder(GroupManagerActivity.this).content("确定将" + bean.getName() + "移除群管理员？").confirm(new DialogConfirm.IClickListener() {
                                @Override
                                public void click() {
                                    mPresenter.delGroupManager(groupId, bean);
                                }
                            }).show();
                        }
                    }
                } else if (id == R.id.iv_head) {
                    // Only the head in the last row opens the manager picker; setData adds the
                    // add-manager entry last.
                    if (list != null && list.size() - 1 == position){
                        startSelect(1,REQUEST_MANAGER);
                    }
                }
            }
        });
    }

    /**
     * Turns off delete mode, then opens the picker with the group id, the mode (1 from the
     * add-manager row, 2 from the owner edit button) and, when the presenter returns one, the list
     * of ids already present as 'select'.
     */
    private void startSelect(int type,int requestCode) {
        adapter.setDelete(false);
        Intent intent = new Intent(GroupManagerActivity.this, SelectGroupManagerActivity.class);
        intent.putExtra("id", groupId);
        intent.putExtra("type", type);
        ArrayList<String> idList = mPresenter.getIdList(list);
        if (idList != null){
            intent.putStringArrayListExtra("select",idList);
        }
        startActivityForResult(intent, requestCode);
    }

    private void setData() {
        // The current user's member record becomes an entry with type 1; if there is no local
        // record, only the add entry is added.
        GroupMember bean = GroupmemberManager.getInstance().queryUserList(groupId, UserUtils.getUserId());
        if (bean != null) {
            GroupMasterBean groupMasterBean = new GroupMasterBean(bean.getUserId(), bean.showName(), bean.showPortraitUri(),1);
            list.add(groupMasterBean);
        }
        //添加管理员按钮
        GroupMasterBean add_manager = new GroupMasterBean("添加管理员",-1);
        // The add entry is built from a label and type -1 only, and must stay in list for the
        // last-row head tap to reach the picker.
        list.add(add_manager);
    }

    private void initAdapter() {
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupManagerAdapter(R.layout.chat_item_group_manager, list);
        recycler.setAdapter(adapter);
    }

    /**
     * 更新群邀请开关成功
     *
     * @param type
     */
    @Override
    public void updateInviteSuccess(int type) {
        // Nothing happens when the group is absent locally.
        Groups dbGroups = GroupManager.getInstance().queryUserList(groupId);
        if (dbGroups != null) {
            dbGroups.setInvateConfirm(type);
            GroupManager.getInstance().updateUser(dbGroups);
        }
    }

    @Override
    public void updateInviteFail(int type) {

    }

    @Override
    public void getGroupManagerSuccess(List<GetGroupBusinessBean> allManages) {
        getGroupManagerFail = false;
        // Converted managers are appended after the entries from setData, then the whole list is
        // sorted by GroupMasterBean's own ordering.
        List<GroupMasterBean> bean = mPresenter.obatinGroupMasterBean(allManages);
        if (bean != null) {
            this.list.addAll(bean);
        }
        Collections.sort(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getGroupManagerFail() {
        //获取群主以及管理员失败
        getGroupManagerFail = true;
        // The retry is left to the network receiver instead of being repeated here.
        registerNetListener();
    }

    @Override
    public void delSuccess(GroupMasterBean bean){
        if (list != null){
            // Removal is by equals; a bean not in the list leaves it unchanged, but the adapter is
            // refreshed either way.
            if (list.contains(bean)){
                list.remove(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_manager_edit){
            adapter.upDelete();
            adapter.notifyDataSetChanged();
        }else if (id == R.id.tv_host_edit){
            startSelect(2,REQUEST_MASTER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_MANAGER:
                    // The picked contact is added as a manager entry with type 0; no server call
                    // is made here.
                    ContactSortBean parcelableExtra = data.getParcelableExtra("data");
                    if(parcelableExtra !=  null){
                        GroupMasterBean groupMasterBean = new GroupMasterBean(parcelableExtra.getUserId(),parcelableExtra.getName(),parcelableExtra.getHeadUrl(),0);
                        list.add(groupMasterBean);
                    }
                    break;
                case REQUEST_MASTER:
                    // After an owner transfer this screen closes and reports RESULT_OK to its own
                    // caller.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
            // Sort and refresh run for every successful result, including the owner case just
            // before the activity closes.
            Collections.sort(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void registerNetListener() {
        // Sets up at most one receiver, even if the fetch fails repeatedly.
        if (netBroadcastReceiver != null) {
            return;
        }
        netBroadcastReceiver = new NetBroadcastReceiver();
        if (Build.VERSION.SDK_INT >= 24) {
            // Android N 之后需要动态注册
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netBroadcastReceiver, intentFilter);
        }
        // Below API 24 this method does not register the receiver; the listener is attached in
        // both cases.
        netBroadcastReceiver.setListener(this);
    }

    @Override
    public void onChangeListener(boolean isConnect) {
        // Regaining a connection alone does not refetch; a retry happens only while the previous
        // fetch is marked failed.
        if (isConnect && getGroupManagerFail)
            mPresenter.getGroupManager(groupId);
    }

    @Override
    public void onDestroy() {
        if (netBroadcastReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, as happens below API 24; the exception is swallowed so destruction
            // continues.
            try {
                unregisterReceiver(netBroadcastReceiver);
            } catch (Exception e) {

            }
        }
        super.onDestroy();
    }
}
