/*
 * Picks one group member, either to make an admin when type is 1 or to take over the group when
 * type is 2. initData loads the members not in the "select" id list from the presenter and shows
 * them under key 4. Picking a member from the list, or from the search dialog, opens a confirm
 * dialog. Confirming calls addGroupManager or transferGroup for the current type. success then
 * returns the chosen bean under "data" with RESULT_OK.
 */
package com.valronex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import chat.valronex.base.activity.BaseSelectActivity;
import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.fragment.BaseSelectContactDialogFragment;

import com.valronex.chat.mvp.contract.ISelectGroupManagerContract;
import com.valronex.chat.mvp.presenter.SelectGroupManagerPresenter;
import com.valronex.common.widget.DialogConfirm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择群成员：添加群管理（type 1）或转让群主（type 2）
 */
public class SelectGroupManagerActivity extends BaseSelectActivity<ISelectGroupManagerContract.ISelectGroupManagerView, ISelectGroupManagerContract.ISelectGroupManagerPresenter> implements ISelectGroupManagerContract.ISelectGroupManagerView {
    private int type;
    private String groupId;
    /**
     * The ids passed in "select" are the members left out of the pickable list.
     */
    private List<String> groupManagerIdList;

    @Override
    public ISelectGroupManagerContract.ISelectGroupManagerPresenter createPresenter() {
        return new SelectGroupManagerPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra defaults to 1, so the screen behaves as the add-admin flow.
        type = getIntent().getIntExtra("type", 1);
        groupId = getIntent().getStringExtra("id");
        groupManagerIdList = getIntent().getStringArrayListExtra("select");
        toolbar.setTitleCenter(type == 1 ? "添加群管理" : "转让群主");
        toolbar.setBackText("取消");
        // This local shadows the base class's selectList. If the presenter returns null, setData
        // is never called and the list stays empty.
        List<ContactSortBean> selectList = mPresenter.getIdNoSelectList(groupId, groupManagerIdList);
        if (selectList != null) {
            Map<Integer, ArrayList<ContactSortBean>> map = new HashMap<>();
            map.put(4, (ArrayList<ContactSortBean>) selectList);
            setData(false, map);
        }
    }

    @Override
    protected void initListener() {

        view_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSelectContactDialogFragment.newInstance(false, new BaseSelectContactDialogFragment.IDismissListener() {
                    @Override
                    public void searchFinish() {
                        // After a search, only the first selected entry is offered in the confirm
                        // dialog.
                        setSelectData();
                        if (selectList != null && selectList.size() != 0) {
                            select(selectList.get(0));
                        }
                    }
                }, map).show(getSupportFragmentManager(), "BaseSelectContactDialogFragment");
            }
        });
    }

    @Override
    public void fragmentChange(final ContactSortBean bean, boolean isSelect) {
        super.fragmentChange(bean, isSelect);
        // Deselecting only runs the base handling; the confirm dialog opens only when a member is
        // selected.
        if (!isSelect) {
            return;
        }
        select(bean);
    }


    private void select(final ContactSortBean bean) {
        DialogConfirm.Builder builder = new DialogConfirm.Builder(SelectGroupManagerActivity.this);
        // The prompt text and, on confirm, the presenter call are both chosen by type.
        builder.content(type == 1?"确定将"+bean.getName() +"设为管理员？":"确定将群主转让给"+bean.getName() +"？").confirm(new DialogConfirm.IClickListener() {
            @Override
            public void click() {
                // A type other than 1 or 2 shows the second prompt, but confirming it calls
                // neither presenter method.
                if (type == 1) {
                    SelectGroupManagerActivity.this.mPresenter.addGroupManager(groupId, bean);
                } else if (type == 2) {
                    SelectGroupManagerActivity.this.mPresenter.transferGroup(groupId, bean);
                }
            }
        }).show();
    }

    @Override
    public void success(ContactSortBean bean) {
        Intent intent = new Intent();
        // The chosen member is sent back to the caller under "data".
        intent.putExtra("data", bean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


}
