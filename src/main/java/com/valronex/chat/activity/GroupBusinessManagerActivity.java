/*
 * Lets the user choose who may see group member cards. There are three exclusive options whose
 * index (0, 1, 2) becomes cardType, and option 2 limits visibility to a chosen subset of members.
 * initData reads the group id from the intent, loads the members through the presenter and the
 * local Groups row, and checks the saved option; for option 2 it asks the presenter for the
 * group's current visible list. A failed fetch blocks member selection and registers a network
 * listener that fetches again on reconnect. The toolbar's right button saves cardType through the
 * presenter, and success() then writes it into the local row and closes the screen.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.bean.GroupBean;
import chat.valronex.base.widget.FourView;

import com.valronex.chat.R;
import com.valronex.chat.mvp.contract.IBusinessManagerContract;
import com.valronex.chat.mvp.presenter.BusinessManagerPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.broadcast.NetBroadcastReceiver;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.MyToolTitle;

import java.util.ArrayList;
import java.util.List;

public class GroupBusinessManagerActivity extends MvpBaseActivity<IBusinessManagerContract.IBusinessManagerView, IBusinessManagerContract.IBusinessManagerPresenter> implements IBusinessManagerContract.IBusinessManagerView, View.OnClickListener, NetBroadcastReceiver.NetChangeListener {

    private MyToolTitle toolbar;
    private View view_all_visible;
    private View view_all_gone;
    private View view_persion;
    private CheckBox cb_all_visible;
    private CheckBox cb_all_gone;
    private CheckBox cb_persion;
    private FourView fv_part;
    private View view_select;
    private CheckBox[] checkBoxes;
    private View[] views;
    private String groupId;
    private ArrayList<ContactSortBean> groupMemberList;
    private int cardType;
    public static final int REQUEST_SELECT = 50;
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * Set when the group fetch fails and cleared when it succeeds; it blocks the member picker and
     * drives the refetch on reconnect.
     */
    private boolean isGroupFail;
    /**
     * Raw visible-member string from the server, split into ids by StringUtil.dataToList in
     * setSelectData.
     */
    private String cardLook;

    @Override
    public IBusinessManagerContract.IBusinessManagerPresenter createPresenter() {
        return new BusinessManagerPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_group_business_manager);
        toolbar = findViewById(R.id.toolbar);
        view_all_visible = findViewById(R.id.view_all_visible);
        view_all_gone = findViewById(R.id.view_all_gone);
        view_persion = findViewById(R.id.view_persion);
        cb_all_visible =  findViewById(R.id.cb_all_visible);
        cb_all_gone =  findViewById(R.id.cb_all_gone);
        cb_persion = findViewById(R.id.cb_persion);
        fv_part = findViewById(R.id.fv_part);
        view_select = findViewById(R.id.view_select);

        // Both arrays must keep the same order, so index i names the same option in each and
        // equals the cardType sent on save.
        checkBoxes = new CheckBox[]{cb_all_visible, cb_all_gone, cb_persion};
        views = new View[]{view_all_visible, view_all_gone, view_persion};
    }

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getStringExtra("id");
        // The cast needs the presenter to return an ArrayList, because the list is later passed as
        // a parcelable ArrayList extra.
        groupMemberList = (ArrayList<ContactSortBean>) mPresenter.getGroupMemberList(groupId);
        Groups group = GroupManager.getInstance().queryUserList(groupId);
        // Without a local row there is nothing to edit or update after saving, so the screen
        // closes at once.
        if (group == null) {
            finish();
            return;
        }
        int savetype = group.getCardType();
        changeStatus(savetype);
        // Only option 2 needs the server's visible-member list; the result arrives in
        // requestGroupSuccess or requestGroupFail.
        if (savetype == 2) mPresenter.selGroup(groupId);
    }

    @Override
    protected void initListener() {
        super.initListener();
        view_select.setOnClickListener(this);
        for (int i = 0; i < views.length; i++) {
            // The tag holds the option index for the shared handler; for example, tapping
            // view_all_gone yields 1 and leaves only cb_all_gone checked.
            views[i].setTag(i);
            views[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int type = (int) v.getTag();
                    changeStatus(type);
                }
            });
        }
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                String lookDate = null;
                // lookDate stays null for options 0 and 1; for option 2 the ids the presenter
                // collects from groupMemberList are joined by StringUtil.dataToString.
                if (cardType == 2 && groupMemberList != null) {
                    lookDate = StringUtil.dataToString(mPresenter.getIdList(groupMemberList));
                }
                mPresenter.updateCardType(groupId, cardType, lookDate);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_select) {//选择成员
            // While the last fetch has failed, the current visible set is unknown, so the picker
            // is not opened.
            if (isGroupFail) {
                ToastUtils.showLong( "网络错误，获取部分展示成员失败");
                return;
            }
            Intent intent = new Intent(this, SelectBusinessManagerActivity.class);
            if (groupMemberList != null) {
                // The picker receives the current list and returns a new one, which
                // onActivityResult takes over.
                intent.putParcelableArrayListExtra("data", groupMemberList);
            }
            startActivityForResult(intent, REQUEST_SELECT);
        }
    }

    /**
     * @param status 切换状态
     */
    public void changeStatus(int status) {
        // Stores status as cardType and checks only the box at that index; any value other than 0
        // to 2 leaves all three unchecked.
        cardType = status;
        for (int i = 0; i < checkBoxes.length; i++) {
            if (i == status) {
                checkBoxes[i].setChecked(true);
            } else {
                checkBoxes[i].setChecked(false);
            }
        }
    }

    @Override
    public void success() {
        // cardType is written locally only after the server accepts it; if the row is gone, there
        // is no toast and the screen stays open.
        Groups group = GroupManager.getInstance().queryUserList(groupId);
        if (group != null) {
            group.setCardType(cardType);
            GroupManager.getInstance().updateUser(group);
            ToastUtils.showLong("更改群名片权限成功");
            finish();
        }
    }

    @Override
    public void requestGroupSuccess(GroupBean data) {
        isGroupFail = false;
        cardLook = data.getCardLook();
        // Selection marks are applied only when the server sent a non-empty list and members were
        // loaded.
        if (!TextUtils.isEmpty(cardLook) && groupMemberList != null) {
            setSelectData();
        }
        Groups groups = GroupManager.getInstance().queryUserList(data.getId());
        if (groups != null) {
            // The old local key is set on the rebuilt row so updateUser replaces that row, while
            // the top, notification and unread flags are copied over from it.
            Long id = groups.getId();
            Groups newUser = new Groups(data.getId(), data.getGroupName(), data.getGroupHeaderImg()
                    , data.getCreatedBy(), data.getCreatedDate(), data.getGroupContext(), data.getInvateConfirm(), data.getCardType()
                    , groups.getIsTop(), groups.getIsNotification(), groups.getIsUnRead());
            newUser.setId(id);
            GroupManager.getInstance().updateUser(newUser);
        }
    }

    private void setSelectData() {
        // The presenter marks the members whose ids appear in cardLook, and the preview then shows
        // the head images it returns.
        List<String> list = StringUtil.dataToList(cardLook);
        mPresenter.setIdSelectList(list, groupMemberList);
        List<String> images = mPresenter.getGroupMemberHead(groupMemberList);
        fv_part.setImages(images);
    }

    @Override
    public void requestGroupFail() {
        isGroupFail = true;
        registerNetListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT) {
                ArrayList<ContactSortBean> list = data.getParcelableArrayListExtra("data");
                if (list != null) {
                    groupMemberList = list;
                    setSelectData();
                }
            }
        }
    }

    /**
     * 注册网络状态监听
     */
    private void registerNetListener() {
        // Keeps a single receiver however many times the fetch fails.
        if (netBroadcastReceiver != null) return;
        netBroadcastReceiver = new NetBroadcastReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netBroadcastReceiver, filter);
        }
        netBroadcastReceiver.setListener(this);
    }

    @Override
    public void onChangeListener(boolean isNetConnect) {
        if (isNetConnect) {
            // Refetch only while the last attempt failed; after a success, later reconnects do
            // nothing.
            if(isGroupFail) mPresenter.selGroup(groupId);
        }
    }

    @Override
    public void onDestroy() {
        if (netBroadcastReceiver != null) {
            try {
                unregisterReceiver(netBroadcastReceiver);
            } catch (Exception e) {

            }
        }
        super.onDestroy();
    }
}
