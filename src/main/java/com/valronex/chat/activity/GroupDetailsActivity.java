/*
 * Shows and edits the settings of one group chat: a Groups record from the launching intent fills
 * the name and remark fields, the notification and pin switches, a member grid read from the local
 * database managers, and a QR bitmap. notifyData is the central refresh; it caches groupId, the
 * name, the current user's member row and the owner flag, then rebuilds the grid through
 * initAdapter. The toolbar's right button doubles as a submit button: the two text watchers
 * relabel it whenever a field differs from the cached values, and its click sends updates through
 * the presenter before navigating. Bus events, activity results and presenter success callbacks
 * re-read the database and call notifyData or initAdapter, and the bus registration made in
 * initView is released in onDestroy.
 */
package com.valronex.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.activity.ComplaintActivity;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.valronex.chat.R;
import com.valronex.chat.bean.request.UpdGroupRequest;
import com.valronex.chat.bean.request.UpdRemarkRequest;
import com.valronex.chat.mvp.contract.IGroupDetailContract;
import com.valronex.chat.mvp.presenter.GroupDetailPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.adapter.AbAdapter;
import com.valronex.common.base.adapter.AbViewHolder;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.MyGridView;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.RoundImageView;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/*
 * 群聊详情设置
 */
public class GroupDetailsActivity extends MvpBaseActivity<IGroupDetailContract.IGroupDetailView, IGroupDetailContract.IGroupDetailPresenter> implements IGroupDetailContract.IGroupDetailView, View.OnClickListener {
    /**
     * Request code for the invite picker; a RESULT_OK return only rebuilds the member grid.
     */
    private static final int REQUST_CODE_CHANGE = 10;
    /**
     * Request codes for the manager and business screens; a RESULT_OK return reloads the stored
     * group row through notifyData and then the grid.
     */
    public static final int REQUEST_MANAGER = 50;
    public static final int REQUEST_BUSINESS = 51;
    //邀请好友
    private static final String INVITATION = "邀请好友";
    /**
     * These two labels are the idle texts of the toolbar's right button, and the click handler
     * compares the label against them to pick a screen, so the same constants must be used
     * wherever the label is set.
     */
    private static final String MEMBER_MANAGEMENT = "成员管理";
    private MyToolTitle toolbar;
    private MyGridView gridView;
    private ImageView iv_group_qr_code;
    private View view_clear_message;
    private View view_complaint;
    private View tv_exit;
    private View view_group_qr_code;
    private SwitchCompat sw_notification_status;
    private SwitchCompat sw_top;
    private EditText et_group_name;
    private EditText et_remarks_group;
    private View view_business_edit;
    private View view_notice;
    private View view_manager;
    private View view_business_manager;
    /**
     * groupName and remarksGroup hold the last known saved values; the watchers compare the field
     * text with them to decide whether to offer submit.
     */
    private String groupName;
    private String remarksGroup;
    private String groupId;
    private Groups groups;
    private AbAdapter<GroupMember> abAdapter;
    /**
     * groupMembers is the full sorted member list; groupMemberSpit is what the grid shows, capped
     * at twelve members plus a "more" cell.
     */
    private List<GroupMember> groupMembers = new ArrayList<>();
    private List<GroupMember> groupMemberSpit = new ArrayList<>();
    /**
     * True when the current user is the group creator; it chooses between the member management
     * and invite labels.
     */
    private boolean isGroupMaster;
    /**
     * The current user's own member row, or null; the remark submit path and UpdRemarkSuccess
     * depend on it.
     */
    private GroupMember ownGroupInfo;

    @Override
    public IGroupDetailContract.IGroupDetailPresenter createPresenter() {
        return new GroupDetailPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_group_detail);
        // Events reach receive only between this registration and the unregister in onDestroy.
        RxBus.getDefault().register(this);
        toolbar = findViewById(R.id.toolbar);
        gridView = findViewById(R.id.grid_view);
        view_clear_message = findViewById(R.id.view_clear_message);
        view_complaint = findViewById(R.id.view_complaint);
        tv_exit = findViewById(R.id.tv_exit);
        sw_notification_status = findViewById(R.id.sw_notification_status);
        sw_top = findViewById(R.id.sw_top);
        et_group_name = findViewById(R.id.et_group_name);
        et_remarks_group = findViewById(R.id.et_remarks_group);
        view_business_edit = findViewById(R.id.view_business_edit);
        view_business_manager = findViewById(R.id.view_business_manager);
        view_notice = findViewById(R.id.view_notice);
        view_manager = findViewById(R.id.view_manager);
        view_group_qr_code = findViewById(R.id.view_group_qr_code);
        iv_group_qr_code = findViewById(R.id.iv_group_qr_code);
    }

    @Override
    protected void initData() {
        // A missing "data" extra finishes the screen before notifyData runs, so groupId stays
        // null.
        groups = getIntent().getParcelableExtra("data");
        if (groups == null) {
            finish();
            return;
        }
        notifyData(groups);
        // The format fills in the group id and the current time in milliseconds; the bitmap size
        // is 18 dp converted to pixels.
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(String.format("fennoro://user/qr?groupId=%1$s&&endTime=%2$d", groups.getGroupId(), System.currentTimeMillis()), CommonUtils.dp2px(this,18));
        iv_group_qr_code.setImageBitmap(bitmap);
    }


    /**
     * Re-reads the member list sorted with the creator id, shows the count in the title and copies
     * at most twelve members into the shown list.
     */
    private void initAdapter() {
        groupMembers = GroupmemberManager.getInstance().queryUserListSort(groups.getCreateUserId(), groups.getGroupId());
        toolbar.tv_left_title.setText("群聊设置(" + groupMembers.size() + "人)");
        if (groupMembers != null) {
            groupMemberSpit.clear();
            //不少于12条时只取前12条，第13项固定值‘more’
            if (groupMembers.size() >= 12) {
                groupMemberSpit.addAll(groupMembers.subList(0, 12));
                GroupMember groupMember = new GroupMember();
                // The placeholder is marked only by its head image value "more"; convert and
                // onItemClick test showPortraitUri against "more" to spot this cell.
                groupMember.setGroupHeadImage("more");
                groupMemberSpit.add(groupMember);
            } else {
                groupMemberSpit.addAll(groupMembers);
            }
        }

        // The adapter is created and bound once; later calls hand the same list object to
        // updateView.
        if (abAdapter == null) {
            abAdapter = new AbAdapter<GroupMember>(this, groupMemberSpit, R.layout.chat_item_group_user) {
                @Override
                public void convert(AbViewHolder helper, GroupMember item, int position) {
                    RoundImageView iv_head = helper.getView(R.id.iv_head);
                    TextView tv_name = helper.getView(R.id.tv_name);
                    ImageView iv_group_owner_head = helper.getView(R.id.iv_group_owner_head);
                    // Position 0 always gets the owner badge, so the list order from
                    // queryUserListSort decides who wears it.
                    iv_group_owner_head.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                    String portraitUri = item.showPortraitUri();
                    // The "more" cell gets the more icon and leaves its name text unchanged.
                    if (portraitUri != null && portraitUri.equals("more")) {
                        iv_head.setImageResource(R.mipmap.common_more_circle);
                    } else {
                        iv_head.loadHeadImage(portraitUri);
                        // String concatenation turns a null name into the text "null" rather than
                        // throwing.
                        tv_name.setText(item.showName() + "");
                    }
                }
            };
            gridView.setAdapter(abAdapter);
        } else {
            abAdapter.updateView(groupMemberSpit);
        }
    }


    /**
     * On ACTION_DOWN, hides the keyboard and clears focus from both fields when isShouldHideInput
     * says so, then dispatches normally; other actions go to the window first and fall back to
     * onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, event)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    et_group_name.clearFocus();
                    et_remarks_group.clearFocus();
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Runs on the main thread; each of the three tags is acted on only when the event object
     * equals groupId, so events arriving before notifyData has set groupId are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean bean) {
        /*
         *更新会话内容详情 数据
         */
        if (bean.getTag().equals("event_update_groups_data")) {
            if (groupId != null && bean.getObj().equals(groupId)) {
                // The local variable shadows the field, which is replaced only when the row
                // exists; only the name field is refreshed here, not the switches or the grid.
                Groups groups = GroupManager.getInstance().queryUserList(groupId);
                if (groups != null) {
                    this.groups = groups;
                    et_group_name.setText(StringUtil.showName(groups.getName()));
                }
            }
            /*
             * 更新群成员数据
             */
        } else if (bean.getTag().equals("event_update_groups_user")) {
            if (groupId != null && bean.getObj().equals(groupId)) {
                initAdapter();
            }
            /*
             * 管理员变动通知
             */
        } else if (bean.getTag().equals("event_update_groups_manager")) {
            if (groupId != null && bean.getObj().equals(groupId)) {
                // notifyData ignores a null row, so a deleted group leaves the screen unchanged
                // apart from the grid rebuild.
                notifyData(GroupManager.getInstance().queryUserList(groupId));
                initAdapter();
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        view_clear_message.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        view_complaint.setOnClickListener(this);
        view_business_edit.setOnClickListener(this);
        view_notice.setOnClickListener(this);
        view_manager.setOnClickListener(this);
        view_business_manager.setOnClickListener(this);
        view_group_qr_code.setOnClickListener(this);
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                // An empty label means there is nothing to submit or open.
                if (TextUtils.isEmpty(toolbar.getRightText())) {
                    return;
                }
                //群名称
                if (!et_group_name.getText().toString().equals(groupName)) {
                    groupName = et_group_name.getText().toString();
                    // groupId must be a numeric string here, since Long.parseLong throws
                    // otherwise.
                    UpdGroupRequest request = new UpdGroupRequest(Long.parseLong(groupId), groupName + "");
                    mPresenter.updGroup(request);
                }
                //群备注
                if (!(ownGroupInfo == null && StringUtil.isNull(et_remarks_group.getText().toString())) &&
                        (!et_remarks_group.getText().toString().equals(remarksGroup) ||
                        StringUtil.isNull(et_remarks_group.getText().toString()))) {
                    remarksGroup = StringUtil.isNull(et_remarks_group.getText().toString()) ? StringUtil.showName(ownGroupInfo.getName()) : et_remarks_group.getText().toString();
                    UpdRemarkRequest request = new UpdRemarkRequest(groupId, UserUtils.getUserId(), remarksGroup);
                    mPresenter.UpdRemark(request);
                }
                //成员管理
                if (toolbar.getRightText().equals(MEMBER_MANAGEMENT)) {
                    Intent intent = new Intent(GroupDetailsActivity.this, GroupMemberManageActivity.class);
                    intent.putExtra("id", groupId);
                    startActivity(intent);
                } else if (toolbar.getRightText().equals(INVITATION)) {
                    //邀请朋友
                    Intent intent = new Intent(GroupDetailsActivity.this, SelectGroupInviteActivity.class);
                    // Existing member ids go to the picker as one string built by dataToString.
                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < groupMembers.size(); i++) {
                        strings.add(groupMembers.get(i).getUserId());
                    }
                    intent.putExtra("data", StringUtil.dataToString(strings));
                    intent.putExtra("id", groupId);
                    startActivityForResult(intent, REQUST_CODE_CHANGE);
                }

                // Every click restores the idle label for the user's role and hides the keyboard.
                toolbar.setRightText(isGroupMaster ? MEMBER_MANAGEMENT : INVITATION);
                CommonUtils.hideSoftInput(GroupDetailsActivity.this, et_group_name);
            }
        });
        //群名称
        et_group_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String sourceTitle = editable.toString();
                // An empty name always shows the idle label, even if the remark has changed.
                if (TextUtils.isEmpty(sourceTitle)) {
                    toolbar.setRightText(isGroupMaster ? MEMBER_MANAGEMENT : INVITATION);
                } else if (!sourceTitle.equals(groupName) || StringUtil.isNull(sourceTitle)) {
                    toolbar.setRightText("提交");
                } else {
                    // With the name unchanged, the remark field alone decides whether submit is
                    // offered.
                    if (!et_remarks_group.getText().toString().equals(remarksGroup)) {
                        toolbar.setRightText("提交");
                    } else
                        toolbar.setRightText(isGroupMaster ? MEMBER_MANAGEMENT : INVITATION);
                }
            }
        });
        //备注
        et_remarks_group.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String remarkTitle = editable.toString();
                // The idle label returns only when the remark equals the cache, is not blank and
                // the name is unchanged; a blank remark always offers submit, matching the
                // fallback in the click handler.
                if (remarkTitle.equals(remarksGroup) && !StringUtil.isNull(remarkTitle)) {
                    if (!et_group_name.getText().toString().equals(groupName)) {
                        toolbar.setRightText("提交");
                    } else {
                        toolbar.setRightText(isGroupMaster ? MEMBER_MANAGEMENT : INVITATION);
                    }
                } else {
                    toolbar.setRightText("提交");
                }
            }
        });

        /*
         * 群成员点击
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes groupMemberSpit, the same list the adapter was built from.
                if (groupMemberSpit != null && groupMemberSpit.size() > 0) {
                    if (groupMemberSpit.get(position).showPortraitUri().equals("more")) {
                        Intent intent = new Intent(GroupDetailsActivity.this, AllGroupUserActivity.class);
                        intent.putExtra("id", groupId);
                        startActivity(intent);
                    } else {
                        GroupMember groupMember = groupMemberSpit.get(position);
                        if (groupMember != null) {
                            AppManager.getInstance().startQuickPersonalDetailGroupId(groupMember.getUserId(), groupMember.getGroupId());
                        }
                    }
                }
            }
        });
        //消息提醒
        sw_notification_status.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Every change is forwarded, so if this listener is already attached, setChecked in
            // notifyData also triggers it when the stored value differs from the switch state.
            mPresenter.setConversationNotificationStatus(groupId, isChecked);
        });
        //聊天置顶
        sw_top.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            mPresenter.setConversationToTop(groupId, isChecked);
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_exit) {
            new DialogConfirm.Builder(this)
                    .content("确定要退出该群吗？")
                    .confirm(new DialogConfirm.IClickListener() {
                        @Override
                        public void click() {
                            //群主退出
                            if (groups.getCreateUserId().equals(UserUtils.getUserId())) {
                                mPresenter.exitGroup(Long.parseLong(groupId), Long.parseLong(UserUtils.getUserId()));
                            } else {
                                mPresenter.outGroup(Long.parseLong(groupId), Long.parseLong(UserUtils.getUserId()));
                            }
                        }
                    }).show();
        } else if (id == R.id.view_clear_message) {
            new DialogConfirm.Builder(this)
                    .content("确定要清空该群聊天记录吗？")
                    .confirm(new DialogConfirm.IClickListener() {
                        @Override
                        public void click() {
                            // A true result removes the conversation and posts
                            // event_delete_groups_chat for other screens; a false result does
                            // nothing and an error shows the error code in a toast.
                            RongIMClient.getInstance().clearMessages(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    //清空聊天记录成功
                                    if (aBoolean) {
                                        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId,null);
                                        RxBus.getDefault().post(new RxbusBean("event_delete_groups_chat", groupId));
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    ToastUtils.showShort("清空聊天记录失败" + errorCode);
                                }
                            });
                        }
                    }).show();
        } else if (id == R.id.view_complaint) {
            Intent intent = new Intent(this, ComplaintActivity.class);
            intent.putExtra("id", groupId);
            intent.putExtra("type", 4);
            startActivity(intent);
        } else if (id == R.id.view_business_edit) {
            Intent intent1 = new Intent(this, GroupEditBusinessActivity.class);
            intent1.putExtra("id", groupId);
            startActivityForResult(intent1, REQUEST_BUSINESS);
        } else if (id == R.id.view_notice) {
            Intent intent2 = new Intent(this, GroupNoticeListActivity.class);
            intent2.putExtra("id", groupId);
            startActivity(intent2);
        } else if (id == R.id.view_manager) {
            Intent intent3 = new Intent(this, GroupManagerActivity.class);
            intent3.putExtra("id", groupId);
            // the stored row: the manager screen saves the switch there
            Groups stored = GroupManager.getInstance().queryUserList(groupId);
            if (stored != null) {
                // When no stored row exists the extra is simply omitted.
                intent3.putExtra("data", stored.getInvateConfirm());
            }
            startActivityForResult(intent3, REQUEST_MANAGER);
        } else if (id == R.id.view_business_manager) {
            Intent intent4 = new Intent(this, GroupBusinessManagerActivity.class);
            intent4.putExtra("id", groupId);
            startActivity(intent4);
        } else if (id == R.id.view_group_qr_code) {
            Intent intent6 = new Intent(this, GroupQrcodeActivity.class);
            intent6.putExtra("id", groupId);
            startActivity(intent6);
        }

    }

    @Override
    public void updGroupSuccess() {
        // Writes the cached groupName into the stored row and posts event_update_groups_data,
        // which receive also handles here to refresh the name field; nothing happens if the row is
        // missing.
        Groups groups = GroupManager.getInstance().queryUserList(groupId);
        if (groups != null) {
            groups.setName(groupName);
            GroupManager.getInstance().updateUser(groups);
            RxBus.getDefault().post(new RxbusBean("event_update_groups_data", groupId));
        }

    }

    @Override
    public void UpdRemarkSuccess() {
        // Updates the own row, puts the saved remark back into the field with the cursor at its
        // end, persists the row and rebuilds the grid; setText fires the remark watcher, which now
        // sees a match and restores the idle label if the name is unchanged.
        if (ownGroupInfo != null) {
            ownGroupInfo.setGroupRemarkName(remarksGroup);
            et_remarks_group.setText(remarksGroup);
            et_remarks_group.setSelection(et_remarks_group.getText().toString().length());
            GroupmemberManager.getInstance().updateUser(ownGroupInfo);
            initAdapter();
        }
    }

    @Override
    public void exitOrOutSuccess() {
        // Removes the group row and its member rows by group id, tells listeners through
        // event_update_groups, then returns RESULT_OK and closes.
        GroupManager.getInstance().deleteUser(groupId);
        GroupmemberManager.getInstance().deleteUser(groupId);
        RxBus.getDefault().post(new RxbusBean("event_update_groups"));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUST_CODE_CHANGE:
                initAdapter();
                break;
            case REQUEST_MANAGER:
            case REQUEST_BUSINESS:
                notifyData(GroupManager.getInstance().queryUserList(groupId));
                initAdapter();
                break;
        }


    }

    /**
     * Null rows are ignored, so a failed database read leaves every field and cache as it was.
     */
    public void notifyData(Groups groups) {
        if (groups != null) {
            this.groups = groups;
            groupId = groups.getGroupId();
            sw_notification_status.setChecked(groups.getIsNotification());
            sw_top.setChecked(groups.getIsTop());
            // Concatenation stores "null" for a missing name; groupName is set before setText so
            // the name watcher sees equal text.
            groupName = groups.getName() + "";
            et_group_name.setText(groupName);
            ownGroupInfo = GroupmemberManager.getInstance().queryUserList(groups.getGroupId(), UserUtils.getUserId());
            if (ownGroupInfo != null) {
                // When no own row exists, remarksGroup and the remark field keep their previous
                // values.
                remarksGroup = ownGroupInfo.showName();
                et_remarks_group.setText(remarksGroup);
            }

            // The creator sees both management rows; others never see the manager row and see the
            // business row only when their isManager is 1, and with no member row its visibility
            // is left unchanged.
            if (StringUtil.isEquals(groups.getCreateUserId(), UserUtils.getUserId())) {
                view_manager.setVisibility(View.VISIBLE);
                view_business_manager.setVisibility(View.VISIBLE);
            } else {
                view_manager.setVisibility(View.GONE);
                GroupMember member = GroupmemberManager.getInstance().queryUserList(groupId, UserUtils.getUserId());
                if (member != null) {
                    view_business_manager.setVisibility(member.getIsManager() == 1 ? View.VISIBLE : View.GONE);
                }
            }


            // isGroupMaster is recomputed on each refresh, so the idle label follows ownership
            // changes.
            isGroupMaster = groups.getCreateUserId().equals(UserUtils.getUserId());
            toolbar.setRightText(isGroupMaster ? MEMBER_MANAGEMENT : INVITATION);
            initAdapter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops bus deliveries to this finished activity.
        RxBus.getDefault().unregister(this);
    }
}
