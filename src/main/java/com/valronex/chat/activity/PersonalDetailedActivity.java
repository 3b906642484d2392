/*
 * Shows a friend's profile with an editable remark, chat toggles, a blacklist switch and up to
 * four images from their friend circle. initView binds the views and initData reads the "id"
 * extra. initData then asks the presenter for the blacklist status and the circle images, and
 * fills the name, avatar and switches from the local FriendManager record. initListener sends user
 * actions to the presenter, which answers through BlacklistStatus, updateFriendName,
 * getCircleSuccess and deleteFriendSuccess. The remark field holds the last saved name, and the
 * text watcher and toolbar compare the edit box against it.
 */
package com.valronex.chat.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.activity.ComplaintActivity;
import chat.valronex.base.bean.ResourcesBean;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.chat.R;
import com.valronex.chat.mvp.contract.IPersonalDetailedContract;
import com.valronex.chat.mvp.presenter.PersonalDetailedPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.edittext.BlankSpaceInputFilter;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.RoundImageView;

import java.util.List;

/**
 * @Description 个人详情
 */
@Route(path = RouterMap.CHAT_PERSONAL_DETAILED)
public class PersonalDetailedActivity extends MvpBaseActivity<IPersonalDetailedContract.IPersonalDetailedView, IPersonalDetailedContract.IPersonalDetailedPresenter> implements View.OnClickListener, IPersonalDetailedContract.IPersonalDetailedView {

    private MyToolTitle toolbar;
    private RoundImageView iv_head;
    private TextView tv_name;
    private ImageView iv_chat_groud;
    private EditText et_remark;
    private TextView tv_area;
    private RoundImageView iv_1, iv_2, iv_3, iv_4;
    private SwitchCompat sw_top, sw_notification, sw_blacklist;
    private View view_clear_message, view_friend_circle, view_complaint;
    private View tv_delete;
    /**
     * Local friend record, or null when FriendManager has no entry for userId; every use below
     * checks for null first.
     */
    private Friend friend;
    private String userId;
    /**
     * Last committed display name; afterTextChanged compares the edit box against it, and
     * rightClick sends it to the presenter as the old value.
     */
    private String remark;//标记备注

    @Override
    public IPersonalDetailedContract.IPersonalDetailedPresenter createPresenter() {
        return new PersonalDetailedPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_personal_detailed);
        toolbar = (MyToolTitle) findViewById(R.id.toolbar);
        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_chat_groud = (ImageView) findViewById(R.id.iv_chat_groud);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_area = (TextView) findViewById(R.id.tv_area);
        iv_1 = (RoundImageView) findViewById(R.id.iv_1);
        iv_2 = (RoundImageView) findViewById(R.id.iv_2);
        iv_3 = (RoundImageView) findViewById(R.id.iv_3);
        iv_4 = (RoundImageView) findViewById(R.id.iv_4);
        sw_top = (SwitchCompat) findViewById(R.id.sw_top);
        sw_notification = (SwitchCompat) findViewById(R.id.sw_notification);
        sw_blacklist = (SwitchCompat) findViewById(R.id.sw_blacklist);
        view_clear_message = findViewById(R.id.view_clear_message);
        tv_delete = findViewById(R.id.tv_delete);
        view_friend_circle = findViewById(R.id.view_friend_circle);
        view_complaint = findViewById(R.id.view_complaint);
    }

    @Override
    protected void initData() {
        super.initData();
        InputFilter[] filters = {new BlankSpaceInputFilter()};
        et_remark.setFilters(filters);
        // Every presenter call and every screen launched from here uses this id.
        userId = getIntent().getStringExtra("id");
        // When the caller sets "boolean_intent", the keyboard opens on the remark field 500 ms
        // later, posted through a Handler on the creating thread's looper.
        boolean isFocus= getIntent().getBooleanExtra("boolean_intent",false);
        if(isFocus){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    CommonUtils.showSoftInput(PersonalDetailedActivity.this, et_remark);
                }
            }, 500);
        }
        mPresenter.getBlacklistStatus(userId);
        mPresenter.getCircleByUser(userId);
        // If no local record exists, the name, avatar and the two conversation switches keep their
        // layout defaults.
        friend = FriendManager.getInstance().queryUser(userId);
        if (friend != null) {
            loadUserInfo(friend.showName(), friend.getPortraitUri(), friend.getArea());
            sw_top.setChecked(friend.isTop());
            sw_notification.setChecked(friend.isNotification());
        }
    }

    /**
     * Appending "" turns a null name into the text "null"; the cursor is then moved to the end of
     * the remark box.
     */
    private void loadUserInfo(String name, String portraitUri, String area) {
        tv_name.setText(name + "");
        iv_head.loadHeadImage(portraitUri);
        et_remark.setText(name + "");
        remark= name;
        et_remark.setSelection(et_remark.getText().toString().length());
        tv_area.setText(StringUtil.showName(area));
    }

    /**
     * On ACTION_DOWN, if isShouldHideInput approves the focused view, the keyboard is hidden and
     * the remark box loses focus before normal dispatch. Other actions follow the same
     * window-then-onTouchEvent path as the framework default.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager im = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                if (im != null) {
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    et_remark.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_delete.setOnClickListener(this);
        view_clear_message.setOnClickListener(this);
        view_friend_circle.setOnClickListener(this);
        iv_chat_groud.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        view_complaint.setOnClickListener(this);
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View v) {
                // An empty right label means there is no pending edit, so the tap does nothing.
                if (TextUtils.isEmpty(toolbar.getRightText())){
                    return;
                }
                CommonUtils.hideSoftInput(PersonalDetailedActivity.this, et_remark);
                toolbar.setRightText("");
                String oldRemark = remark;
                // A blank edit box falls back to StringUtil.showName of the friend's own name, or
                // showName(null) when there is no local record.
                remark = (StringUtil.isNull(et_remark.getText().toString()) ? StringUtil.showName(friend != null ? friend.getName() : null) : et_remark.getText().toString());
                mPresenter.updateFriendlist(userId, oldRemark, remark);
            }
        });
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String newName = editable.toString();
                // The done label is hidden only when the text equals the saved remark and is not
                // blank. Example: with remark "Amy", typing "Amy2" shows it, and deleting back to
                // "Amy" hides it again; an empty box always shows it.
                if (newName.equals(remark) && !StringUtil.isNull(newName)){
                    toolbar.setRightText("");
                }else {
                    toolbar.setRightText("完成");
                }
            }
        });
        // Each conversation toggle calls the presenter at once with the new checked state.
        sw_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mPresenter.setConversationToTop(userId, b);
            }
        });
        sw_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mPresenter.setConversationNotificationStatus(userId, b);
            }
        });
        sw_blacklist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Changes made while initBlackFinish() is false are not sent to the presenter, and
                // the switch keeps its new position.
                if (!mPresenter.initBlackFinish()) {
                    return;
                }
                if (b) {
                    mPresenter.insertBlacklist(userId);
                } else {
                    mPresenter.deleteBlacklist(userId);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Deleting the friend and clearing the messages both wait for the confirm button;
        // cancelling the dialog sends nothing.
        if (v.getId() == R.id.tv_delete) {
            new DialogConfirm.Builder(this).content("确定要删除该好友吗？").confirm(() -> mPresenter.deleteFriend(userId)).show();
        } else if (v.getId() == R.id.view_clear_message) {
            new DialogConfirm.Builder(this).content("确定要清空与该好友的聊天记录吗？").confirm(() -> mPresenter.clearMessage(userId)).show();
        } else if (v.getId() == R.id.view_friend_circle) {
            ARouter.getInstance().build("/dynamic/activity/friendcircle")
                    .withString("id",userId).navigation();
        } else if (v.getId() == R.id.iv_head) {
            // This screen finishes after opening the quick profile, so Back does not return here.
            Intent intent=new Intent(this,QuickPersonalDetailActivity.class);
            intent.putExtra("id", userId);
            startActivity(intent);
            this.finish();
        } else if (v.getId() == R.id.iv_chat_groud) {
            Intent intent=new Intent(this,SelectCreateGroupActivity.class);
            intent.putExtra("id",userId);
            startActivity(intent);
        } else if (v.getId() == R.id.view_complaint){
            Intent intent=new Intent(this,ComplaintActivity.class);
            intent.putExtra("id",userId);
            intent.putExtra("type",2);
            startActivity(intent);
        }
    }

    @Override
    public void BlacklistStatus(boolean status) {
        sw_blacklist.setChecked(status);
    }

    /**
     * remark is set before the edit box changes, so afterTextChanged sees equal text and hides the
     * done label, unless the name is blank. Only the in-memory friend object gets the new display
     * name here.
     */
    @Override
    public void updateFriendName(String newName) {
        remark = newName;
        tv_name.setText(remark + "");
        et_remark.setText(remark + "");
        et_remark.setSelection(et_remark.getText().toString().length());
        if (friend != null) {
            friend.setDisplayName(newName + "");
        }
    }

    @Override
    public void getCircleSuccess(List<ResourcesBean> list) {
        // Fills slots in list order, using the thumbnail and falling back to the source when the
        // thumbnail is null. A null item uses up its slot and leaves it unchanged. Example: 6
        // items fill all four views, and 2 items leave iv_3 and iv_4 untouched.
        RoundImageView[] roundIamgeViews = new RoundImageView[]{iv_1, iv_2, iv_3, iv_4};
        for (int i = 0; i < list.size() && i < roundIamgeViews.length; i++) {
            ResourcesBean item = list.get(i);
            if (item != null) {
                String imageUrl = item.getThumbnail() == null ? item.getSource() : item.getThumbnail();
                roundIamgeViews[i].loadDefImage(imageUrl);
                if (i == roundIamgeViews.length - 1) {
                    break;
                }
            }
        }
    }

    @Override
    public void deleteFriendSuccess() {
        // RESULT_OK tells the caller that the friend was removed.
        setResult(RESULT_OK);
        finish();
    }
}
