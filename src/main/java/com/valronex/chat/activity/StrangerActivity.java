/*
 * Profile screen for a user who is not yet a friend, reached through the router, with a button
 * that sends a friend request. The user arrives either as a parcelable bean in the "data" extra or
 * as an id in the "id" extra. In the second case the presenter looks the user up and hands the
 * result back through loadSuccess. setData fills the views from the bean and takes userId from it.
 * A request can only be sent once a bean is present.
 */
package com.valronex.chat.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.chat.R;
import com.valronex.chat.bean.FindUserFriendInfoBean;
import com.valronex.chat.mvp.contract.IStrangerContract;
import com.valronex.chat.mvp.presenter.StrangerPresenter;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogInput;
import com.valronex.common.widget.RoundImageView;

@Route(path = RouterMap.CHAT_STRANGER)
public class StrangerActivity extends MvpBaseActivity<IStrangerContract.StrangerView, IStrangerContract.StrangerPresenter> implements IStrangerContract.StrangerView {
    private RoundImageView iv_head;
    private TextView tv_name, tv_confirm, tv_area, tv_signer, tv_userId;
    private FindUserFriendInfoBean bean;
    private String userId;

    @Override
    public IStrangerContract.StrangerPresenter createPresenter() {
        return new StrangerPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_stranger);
        // Lets ARouter fill any injected fields of this activity from the launch extras.
        ARouter.getInstance().inject(this);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_area = findViewById(R.id.tv_area);
        tv_signer = findViewById(R.id.tv_signer);
        tv_userId = findViewById(R.id.tv_userId);
    }

    @Override
    protected void initData() {
        super.initData();
        bean = getIntent().getParcelableExtra("data");
        userId = getIntent().getStringExtra("id");
        // Without a bean only the id is known, so the profile is fetched and the views stay empty
        // until loadSuccess arrives.
        if (bean == null) {
            mPresenter.findUserId(userId);
        } else {
            setData();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogInput.Builder(StrangerActivity.this)
                        .content("发起好友验证")
                        .hint("请输入验证消息,等待对方验证")
                        .confirm(new DialogInput.IClickListener() {
                            @Override
                            public void click(Dialog dialog, String content) {
                                // If the profile lookup has not returned yet, the tap is ignored
                                // and the dialog stays open.
                                if (bean == null) {
                                    return;
                                }
                                // An empty message is replaced by the current user's name followed
                                // by a fixed "requests to add friend" text.
                                if (TextUtils.isEmpty(content)) {
                                    content = UserUtils.getUserName() + "请求添加好友";
                                }
                                // The target's name and avatar from the bean are sent along with
                                // the request.
                                mPresenter.sendFriendApplay(userId, bean.getUserName(), bean.getHeaderImgUrl(), content, new IRequestListener<String>() {
                                    @Override
                                    public void loadSuccess(String s) {
                                        //强制隐藏键盘
                                        CommonUtils.hideSoftInput(BaseApplication.app, tv_confirm);
                                        // The screen closes only when the request succeeds; on
                                        // error nothing happens and the user stays on this screen.
                                        finish();
                                    }

                                    @Override
                                    public void loadError() {

                                    }
                                });
                                // The dialog is dismissed right after sending, without waiting for
                                // the result.
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    private void setData() {
        // Replaces the id from the "id" extra with the bean's own id, so later requests go to the
        // looked-up user.
        userId = bean.getId();
        tv_area.setText(StringUtil.showName(bean.getAreaCode()));
        tv_signer.setText(TextUtils.isEmpty(bean.getUserTag()) ? "" : bean.getUserTag());
        iv_head.loadHeadImage(bean.getHeaderImgUrl());
        tv_name.setText(!TextUtils.isEmpty(bean.getUserName()) ? bean.getUserName() : "");
        tv_userId.setText("快信号：" + userId);
    }

    @Override
    public void loadSuccess(FindUserFriendInfoBean bean) {
        // Presenter callback for the lookup started in initData; it stores the bean so that the
        // confirm button can proceed.
        this.bean = bean;
        setData();
    }
}
