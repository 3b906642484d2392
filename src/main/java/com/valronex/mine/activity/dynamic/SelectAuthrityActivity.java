/*
 * Lets the user pick friends for a "don't see them" or "don't let them see" filter and sends the
 * choice to AuthrityPresenter. initData reads "mode" and "type" from the launching Intent. In mode
 * 0 it lists the presenter's friends minus the comma-separated ids already in the filter; in any
 * other mode it lists the Parcelable "data" passed in. The confirm button joins the selected ids
 * and calls the presenter's insert (mode 0) or delete (mode 1). success() then returns the
 * selection and mode to the caller.
 */
package com.valronex.mine.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import chat.valronex.base.activity.BaseSelectActivity;
import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.mine.mvp.contract.IAuthrityContract;
import com.valronex.mine.mvp.presenter.AuthrityPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description :通讯录选择页面
 */

public class SelectAuthrityActivity extends BaseSelectActivity<IAuthrityContract.IAuthrityView, IAuthrityContract.IAuthrityPresenter> implements IAuthrityContract.IAuthrityView {
    private int mode; // 0 修改 1 删除
    /**
     * Chooses the title: 0 gives "不看他（她）", any other value gives "不让他（她）看". It is passed unchanged
     * to the presenter's insert and delete calls.
     */
    private int type;

    @Override
    public IAuthrityContract.IAuthrityPresenter createPresenter() {
        return new AuthrityPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setBackText("取消");
        toolbar.setRightText("确定");
        // Both extras default to -1 when missing. Mode -1 falls into the "data" branch, and type
        // -1 gets the second title.
        mode = getIntent().getIntExtra("mode", -1);
        type = getIntent().getIntExtra("type", -1);
        toolbar.setTitleCenter(type == 0 ? "不看他（她）" : "不让他（她）看");
        if (mode == 0) {
            String id = getIntent().getStringExtra("id");
            List<ContactSortBean> list = mPresenter.getFriendList();
            if (id != null) {
                // For example, id "12,34" splits into ["12","34"]. The beans matching those ids
                // are removed, so friends already in the filter are not offered again.
                if (id.contains(",")) {
                    //删除
                    String[] stringArr = id.split(",");
                    if (stringArr != null) {
                        List<String> stringList = Arrays.asList(stringArr);
                        List<ContactSortBean> LessRoleBeans = mPresenter.getIdSelectList(stringList, list);
                        list.removeAll(LessRoleBeans);
                    }
                } else {
                    // With a single id and no comma, only that one matching bean is removed.
                    ContactSortBean contactSortsBean = mPresenter.findIdByList(id, list);

                    list.remove(contactSortsBean);
                }
            }
            Map<Integer, ArrayList<ContactSortBean>> map = new HashMap<>();
            // The cast requires getFriendList to return an ArrayList. The list goes under key 1,
            // the key setData is given in both branches.
            map.put(1, (ArrayList<ContactSortBean>) list);
            setData(true, map);
        } else {
            ArrayList<ContactSortBean> selectList = getIntent().getParcelableArrayListExtra("data");
            Map<Integer, ArrayList<ContactSortBean>> map = new HashMap<>();
            map.put(1, selectList);
            setData(true, map);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View v) {
                // selectList is kept by BaseSelectActivity. With nothing selected, a toast asks
                // the user to pick friends and no request is sent.
                if (null == selectList || selectList.size() == 0) {
                    ToastUtils.showShort("请选中好友");
                    return;
                }
                // The selected beans are reduced to their ids and joined into one string for the
                // request.
                String array = StringUtil.dataToString(mPresenter.getIdList(selectList));
                // Any mode other than 0 or 1 sends no request.
                if (mode == 0) {
                    mPresenter.insetCircleFilter(array, type);
                } else if (mode == 1) {
                    mPresenter.deleteCircleFilter(array, type);
                }
            }
        });
    }

    @Override
    public void success() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", selectList);
        intent.putExtra("mode", mode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
