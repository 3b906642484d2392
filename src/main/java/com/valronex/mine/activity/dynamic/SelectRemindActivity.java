/*
 * Shows every friend from ChooseFriendPresenter for one of three audience choices picked by the
 * "type" extra: 1 is remind, 2 is partially visible, anything else is hidden-from. The done button
 * makes no request. It returns the displayed list under "data" and the chosen friends under
 * "select" with RESULT_OK, and the caller reads them.
 */
package com.valronex.mine.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import chat.valronex.base.activity.BaseSelectActivity;
import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.contract.IChooseFriendContract;
import chat.valronex.base.mvp.presenter.ChooseFriendPresenter;

import com.valronex.common.widget.MyToolTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe :提醒谁看，部分可见，不给谁看
 */

public class SelectRemindActivity extends BaseSelectActivity<IChooseFriendContract.ChooseFriendView, IChooseFriendContract.ChooseFriendPresenter> implements IChooseFriendContract.ChooseFriendView {
    private int type;

    @Override
    public IChooseFriendContract.ChooseFriendPresenter createPresenter() {
        return new ChooseFriendPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getIntExtra("type", -1);
        // type -1 (missing extra) and any value other than 1 or 2 fall to "不给谁看".
        toolbar.setTitleCenter(type == 1 ? "提醒谁看" : type == 2 ? "部分可见" : "不给谁看");
        toolbar.setRightText("完成");
        // The cast requires the presenter to return an ArrayList. The list is stored under key 1,
        // which the done handler reads back from map.
        ArrayList<ContactSortBean> mFriendList = (ArrayList<ContactSortBean>) mPresenter.getFriendList();
        Map<Integer, ArrayList<ContactSortBean>> map = new HashMap<>();
        map.put(1, mFriendList);
        setData(true, map);
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View v) {
                Intent intent = new Intent();
                // map and selectList are fields of BaseSelectActivity. Each extra is added only
                // when its source is non-null, so the caller may get neither.
                if (null !=map) {
                    intent.putParcelableArrayListExtra("data", map.get(1));
                }
                if (null != selectList) {
                    intent.putParcelableArrayListExtra("select", selectList);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
