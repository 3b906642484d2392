/*
 * Shows a group's members in a grid and lets the user switch into a selection mode to remove
 * members, or open a screen to invite new ones. The member list comes from the presenter's
 * getGroupMember at start. upData refills it in place after a removal succeeds or the invite
 * screen returns. Selection mode is kept in two places at once, the adapter's show flag and the
 * toolbar tag holding EDIT or DELETE, and reStart clears every selection and sets both back to
 * normal mode. Invite, a confirmed removal and back while selecting each call reStart.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.chat.adpter.GroupManageAdapter;
import com.valronex.chat.bean.GroupManageBean;
import com.valronex.chat.mvp.contract.IGroupMemberManageContract;
import com.valronex.chat.mvp.presenter.GroupMemberManagerPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.MyGridView;
import com.valronex.common.widget.MyToolTitle;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberManageActivity extends MvpBaseActivity<IGroupMemberManageContract.GroupMemberManageView,
        IGroupMemberManageContract.GroupMemberManagePresenter> implements IGroupMemberManageContract.GroupMemberManageView, View.OnClickListener {

    private MyToolTitle toolbar;

    private TextView tv_invite;

    private MyGridView grid_view;

    /**
     * Backing list shared with the adapter; upData clears and refills this same instance so the
     * adapter, built once around it, sees the change.
     */
    private List<GroupManageBean> list;

    private String groupId;

    /**
     * Created once by initAdapter; later calls to initAdapter only notify it.
     */
    private GroupManageAdapter adapter;

    private static final String EDIT = "编辑";

    private static final String DELETE = "删除";

    //选择群成员邀请
    private static final int REQUST_CODE_CHANGE = 10;

    @Override
    public IGroupMemberManageContract.GroupMemberManagePresenter createPresenter() {
        return new GroupMemberManagerPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_group_member_manage);
        toolbar = findViewById(R.id.toolbar);
        tv_invite = findViewById(R.id.tv_invite);
        grid_view = findViewById(R.id.grid_view);
    }

    @Override
    protected void initData() {
        super.initData();
        // Group id from the "id" extra, used for loading members and removal, and passed on to the
        // invite screen.
        groupId = getIntent().getStringExtra("id");
        toolbar.setTitleCenter("成员管理");
        toolbar.setRightText(EDIT);
        // The tag, not the visible text, is what rightClick reads to decide whether the next tap
        // enters selection mode or removes members.
        toolbar.setTag(EDIT);
        list = mPresenter.getGroupMember(groupId);
        initAdapter();
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new GroupManageAdapter(GroupMemberManageActivity.this, list);
            grid_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_invite.setOnClickListener(this);
        toolbar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.isShow())
                    reStart();
                else
                    finish();
            }
        });
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View v) {
                if (toolbar.getTag() == null)
                    return;

                // In EDIT state the tap only enters selection mode; in DELETE state it collects
                // the selected ids and asks for confirmation.
                if (toolbar.getTag().equals(EDIT)) {
                    adapter.setShow(true);
                    toolbar.setRightText(DELETE);
                    toolbar.setTag(DELETE);
                } else {
                    //删除功能：首先反选出需要删除的id，调用接口删除当前数据
                    final String selectId = mPresenter.getSelectId(list);
                    // A null id string is treated as nothing selected, so only the toast is shown
                    // and no dialog opens.
                    if (selectId == null) {
                        ToastUtils.showShort("请至少选择一个");
                        return;
                    }
                    new DialogConfirm.Builder(GroupMemberManageActivity.this)
                            .content("确定从该群中移除所选中的群友？")
                            .confirm(new DialogConfirm.IClickListener() {
                                @Override
                                public void click() {
                                    // Selection mode is left before the removal request is sent;
                                    // the grid is reloaded only later, when deleteSuccess is
                                    // called.
                                    reStart();
                                    mPresenter.outGroup(groupId, selectId);
                                }
                            })
                            .show();
                }
            }
        });

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list == null || list.size() == 0)
                    return;
                GroupManageBean bean = list.get(position);
                if (bean != null)
                    if (adapter.isShow() && position != 0) {
                        bean.setSelect(!bean.isSelect());
                        adapter.notifyDataSetChanged();
                    } else {
                        //进入个人详情
                        AppManager.getInstance().startQuickPersonalDetail(bean.getUserId());
                    }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_invite) {
            reStart();
            //需要跳入一个新的页面去选择添加的成员【群内成员除外】===需要将必须要的条件传递过去
            Intent intent = new Intent(this, SelectGroupInviteActivity.class);
            // This local list shadows the field, so the loop reads the field through this.list to
            // collect each current member's user id, e.g. three members give three ids, serialized
            // by StringUtil.dataToString into the "data" extra.
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < this.list.size(); i++) {
                list.add(this.list.get(i).getUserId());
            }
            intent.putExtra("data", StringUtil.dataToString(list));
            intent.putExtra("id", groupId);
            // The literal 10 equals REQUST_CODE_CHANGE, which onActivityResult matches to reload
            // the members.
            startActivityForResult(intent, 10);
        }
    }

    @Override
    public void deleteSuccess() {
        //本地数据刷新
        upData();
    }

    private void upData() {
        // Refills the same list object rather than replacing it, because the adapter holds this
        // reference.
        list.clear();
        list.addAll(mPresenter.getGroupMember(groupId));
        initAdapter();
    }

    public void reStart() {
        for (int i = 0; i < list.size(); i++) {
            GroupManageBean bean = list.get(i);
            if (bean != null)
                if (bean.isSelect())
                    bean.setSelect(false);
        }
        adapter.setShow(false);
        toolbar.setTag(EDIT);
        toolbar.setRightText(EDIT);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode; only a back press in normal mode closes the screen,
        // and the toolbar back arrow follows the same rule.
        if (adapter.isShow()) {
            reStart();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The reload runs for this request code whatever the result code, so returning from
            // the invite screen without inviting also refreshes.
            case REQUST_CODE_CHANGE:
                upData();
                break;
        }
    }
}
