/*
 * Presents friend selection for circle visibility filters. List lookups run synchronously in
 * AuthrityModel and return straight to the caller. Adding or removing a filter goes to the model
 * asynchronously, and only a success reaches the view. getView() is called inside the callbacks,
 * so a view must still be attached when a reply arrives.
 */
package com.valronex.mine.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.mine.mvp.contract.IAuthrityContract;
import com.valronex.mine.mvp.modle.AuthrityModel;

import java.util.List;

public class AuthrityPresenter extends BaseMvpPresenter<IAuthrityContract.IAuthrityView> implements IAuthrityContract.IAuthrityPresenter {
    private AuthrityModel model = new AuthrityModel();

    @Override
    public List<ContactSortBean> getFriendList() {
        return model.getFriendList();
    }

    @Override
    public List<ContactSortBean> getIdSelectList(List<String> idList, List<ContactSortBean> beans) {
        return model.getIdSelectList(idList, beans);
    }

    @Override
    public ContactSortBean findIdByList(String id, List<ContactSortBean> list) {
        return model.findIdByList(id, list);
    }

    @Override
    public List<String> getIdList(List<ContactSortBean> list) {
        return model.getIdList(list);
    }

    @Override
    public void insetCircleFilter(String circleId, int type) {
        // Only loadSuccess is overridden, so this class never passes a failed insert to the view;
        // deleteCircleFilter below follows the same pattern.
        model.insetCircleFilter(circleId, type, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String res) {
                getView().success();
            }
        });
    }

    @Override
    public void deleteCircleFilter(String circleId, int type) {
        model.deleteCircleFilter(circleId, type, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String res) {
                getView().success();
            }
        });
    }
}
