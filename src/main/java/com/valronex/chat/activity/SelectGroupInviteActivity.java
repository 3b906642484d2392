/*
 * Invites friends into an existing group. initData reads the group id from "id" and a
 * comma-separated member id list from "data". It then removes the friends whose ids match that
 * list, so only friends who are not yet members can be picked. The toolbar's right action sends
 * the selected ids to the presenter. success then returns RESULT_OK and closes the screen, while
 * error leaves it open.
 */
package com.valronex.chat.activity;

import android.app.Activity;
import android.view.View;

import chat.valronex.base.activity.BaseSelectActivity;
import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.mvp.contract.IGroupInviteContract;
import com.valronex.chat.mvp.presenter.GroupInvitePresenter;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.MyToolTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请群成员
 */
public class SelectGroupInviteActivity extends BaseSelectActivity<IGroupInviteContract.GroupInviteView, IGroupInviteContract.GroupInvitePresenter> implements IGroupInviteContract.GroupInviteView {
    /**
     * Taken from the "id" extra and passed with the selected ids when the invite is sent.
     */
    private String groupId;
    //组成员id 列表
    private List<String> groupIdList = new ArrayList<>();

    @Override
    public IGroupInviteContract.GroupInvitePresenter createPresenter() {
        return new GroupInvitePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitleCenter("邀请成员");
        toolbar.setRightText("完成");
        toolbar.setBackText("取消");
        String data = getIntent().getStringExtra("data");
        groupId = getIntent().getStringExtra("id");
        // Any non-null string is split on commas. For example, "a,b" becomes [a, b], and a
        // single id "a" becomes [a], so that member is filtered out too.
        if (data != null) {
            String[] array = data.split(",");
            if (array != null) {
                // Arrays.asList gives a fixed-size list backed by the split array, and it replaces
                // the empty default list.
                groupIdList = Arrays.asList(array);
            }
        }

        List<ContactSortBean> friendList = mPresenter.getFriendList();
        // This local shadows the base class's selectList, and removeAll then drops the matching
        // friends from the list that is shown.
        List<ContactSortBean> selectList = mPresenter.getIdSelectList(groupIdList, friendList);
        friendList.removeAll(selectList);
        Map<Integer, ArrayList<ContactSortBean>> map = new HashMap<>();
        map.put(1, (ArrayList<ContactSortBean>) friendList);
        setData(true, map);
    }

    @Override
    protected void initListener() {
        // The base listener setup runs first, and then this screen's toolbar listener is set.
        super.initListener();
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View v) {
                // A null or empty selection shows a toast, and no request is made.
                if (selectList == null || selectList.size() == 0) {
                    ToastUtils.showShort("请选中好友");
                    return;
                }
                // The presenter converts the selected contacts to their ids before the invite is
                // sent for groupId.
                mPresenter.invateGroupApple(groupId, mPresenter.getIdList(selectList));
            }
        });

    }

    @Override
    public void success() {
        // The caller gets RESULT_OK with no data intent.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void error() {
    }
}
