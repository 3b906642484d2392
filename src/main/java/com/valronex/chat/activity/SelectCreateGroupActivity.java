/*
 * Friend picker for creating a group chat. Friends come from the presenter, and the contact named
 * by the "id" extra is optionally preselected before the list is registered under key 1. "完成"
 * requires a selection, shows a loading dialog and sends selectList to the presenter.
 * createSuccess opens ChatGroupActivity for the new group and closes the picker, while error only
 * removes the dialog.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.view.View;

import chat.valronex.base.activity.BaseSelectActivity;
import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.bean.CreateGroupBean;
import com.valronex.chat.mvp.contract.ICreateGroupContract;
import com.valronex.chat.mvp.presenter.CreateGroupPresenter;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.MyToolTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCreateGroupActivity extends BaseSelectActivity<ICreateGroupContract.ICreateGroupView, ICreateGroupContract.ICreateGroupPresenter>
        implements ICreateGroupContract.ICreateGroupView {

    private LoadingDialog dialog;

    @Override
    public ICreateGroupContract.ICreateGroupPresenter createPresenter() {
        return new CreateGroupPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitleCenter("创建群聊");
        toolbar.setRightText("完成");
        toolbar.setBackText("取消");
        ArrayList<ContactSortBean> list = (ArrayList<ContactSortBean>) mPresenter.getFriendList();
        if (list != null) {
            String id = getIntent().getStringExtra("id");
            // Marks the contact passed by the caller as already selected in the friend list.
            if (id != null) {
                List<String> idList = new ArrayList<>();
                idList.add(id);
                mPresenter.setIdSelectList(idList, list);
            }
        }
        // Unlike the preselection, this runs even when the presenter returned no list, putting
        // null under key 1.
        Map<Integer, ArrayList<ContactSortBean>> map = new HashMap<>();
        map.put(1, list);
        setData(true, map);
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View rightView) {
                if (selectList == null || selectList.size() == 0) {
                    ToastUtils.showShort("请选择好友");
                } else {
                    showLoading();
                    // The dialog shown here is removed by createSuccess or error.
                    mPresenter.setHeadData(selectList);
                }
            }
        });
    }

    //创建房间成功
    @Override
    public void createSuccess(CreateGroupBean createGroupBean) {
        dismissLoading();
        Intent intent = new Intent(this, ChatGroupActivity.class);
        intent.putExtra("id", createGroupBean.getId());
        startActivity(intent);
        // Finishing the picker means Back from the new group chat does not return here.
        finish();
    }

    @Override
    public void error() {
        dismissLoading();
    }

    @Override
    public void showLoading() {
        // Built once and reused, on the current activity from AppManager; it cannot be cancelled,
        // so it stays up until createSuccess or error dismisses it.
        if (dialog == null)
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(false)
                    .tip("创建中")
                    .build();
        // Guards against showing the dialog twice on repeated taps of "完成".
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
