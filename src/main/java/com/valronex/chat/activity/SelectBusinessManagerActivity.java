/*
 * Reuses the base selection screen to choose from a member list passed in the "data" extra. The
 * list is registered under key 4 of the map given to setData. "完成" returns the key-4 list as
 * "data" with RESULT_OK, but only when the base class reports at least one selection.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.view.View;

import chat.valronex.base.activity.BaseSelectActivity;
import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.mvp.contract.ISelectBusinessManagerContract;
import com.valronex.chat.mvp.presenter.SelectBusinessManagerPresenter;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.MyToolTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectBusinessManagerActivity extends BaseSelectActivity<ISelectBusinessManagerContract.ISelectBusinessManagerView, ISelectBusinessManagerContract.ISelectBusinessManagerPresenter>
        implements ISelectBusinessManagerContract.ISelectBusinessManagerView {
    private ArrayList<ContactSortBean> groupMemberList;

    @Override
    public ISelectBusinessManagerContract.ISelectBusinessManagerPresenter createPresenter() {
        return new SelectBusinessManagerPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        groupMemberList = getIntent().getParcelableArrayListExtra("data");
        toolbar.setTitleCenter("部分展示");
        toolbar.setRightText("完成");
        toolbar.setBackText("取消");
        // With no list passed in, setData is never called and the screen shows nothing to select.
        if (groupMemberList != null) {
            Map<Integer, ArrayList<ContactSortBean>> map = new HashMap<>();
            // Key 4 is the same key read back when the result is returned.
            map.put(4, groupMemberList);
            setData(true, map);
        }


    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View rightView) {
                if (selectList == null || selectList.size() == 0) {
                    ToastUtils.showShort("请选择");
                } else {
                    Intent intent = new Intent();
                    // Returns the list held under key 4 in the base class's map, not selectList
                    // itself.
                    intent.putParcelableArrayListExtra("data", map.get(4));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
