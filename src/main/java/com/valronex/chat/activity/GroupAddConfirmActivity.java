/*
 * Shows a group's avatar, name and member count and lets the user ask to join it. initData reads
 * the group id from the id extra and asks the presenter for the group, which answers through
 * requestGroupSuccess to fill the views. The confirm button opens an input dialog whose text goes
 * to the presenter as the join request, and the presenter's invateSuccess callback closes the
 * screen.
 */
package com.valronex.chat.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import chat.valronex.base.bean.GroupBean;

import com.jakewharton.rxbinding3.view.RxView;
import com.valronex.chat.R;
import com.valronex.chat.mvp.contract.IGroupAddConfirmContract;
import com.valronex.chat.mvp.presenter.GroupAddConfirmPresenter;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogInput;
import com.valronex.common.widget.RoundImageView;

import java.util.concurrent.TimeUnit;

/**
 * 类描述：申请加群验证申请
 */

public class GroupAddConfirmActivity extends MvpBaseActivity<IGroupAddConfirmContract.IGroupAddConfirmView, IGroupAddConfirmContract.IGroupAddConfirmPresenter> implements IGroupAddConfirmContract.IGroupAddConfirmView {
    private RoundImageView iv_head;
    TextView tv_group_name;
    private TextView tv_count;
    private TextView tv_confirm;
    String groupId;

    @Override
    public IGroupAddConfirmContract.IGroupAddConfirmPresenter createPresenter() {
        return new GroupAddConfirmPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_group_add_confirm);
        iv_head = findViewById(R.id.iv_head);
        tv_group_name = findViewById(R.id.tv_group_name);
        tv_count = findViewById(R.id.tv_count);
        tv_confirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getStringExtra("id");
        // A missing id extra is passed to the presenter as null.
        mPresenter.selGroup(groupId);
    }

    @Override
    protected void initListener() {
        super.initListener();
        //群聊申请
        RxView.clicks(tv_confirm).throttleFirst(2L, TimeUnit.SECONDS).subscribe(e -> {
            new DialogInput.Builder(GroupAddConfirmActivity.this).content("群验证").hint("请输入验证消息,等待对方验证").confirm(new DialogInput.IClickListener() {
                @Override
                public void click(Dialog dialog, String apply) {
                    // Empty input becomes a default request built from the user's name and a fixed
                    // phrase.
                    apply = TextUtils.isEmpty(apply) ? UserUtils.getUserName() + "申请加入群聊" : apply;
                    //隐藏键盘
                    CommonUtils.hideSoftInput(BaseApplication.app, tv_group_name);
                    //申请加入群
                    mPresenter.addGroupApple(groupId, apply);
                    // The dialog closes as soon as the request is handed to the presenter,
                    // whatever its outcome.
                    dialog.dismiss();
                }
            }).show();
        });

    }

    //群信息获取success
    @Override
    public void requestGroupSuccess(GroupBean group) {
        // A null group leaves the views as laid out.
        if (group != null) {
            iv_head.loadHeadImage(group.getGroupHeaderImg());
            tv_group_name.setText(StringUtil.showName(group.getGroupName()));
            // Example: a group whose getNum returns 12 shows [共12人].
            tv_count.setText(StringUtil.showName("[共" + group.getNum() + "人]"));
        }
    }

    @Override
    public void requestGroupFail() {

    }

    //申请加群success
    @Override
    public void invateSuccess() {
        // Closes only after the join request succeeds; the input dialog is already gone by then.
        finish();
    }
}
