/*
 * Presenter for picking a group member: the candidate list comes from its model synchronously,
 * while adding a manager and transferring the group are asynchronous model requests keyed by the
 * bean's user id. Both requests call the view's success() with the same bean when they succeed, so
 * the callback alone does not show which action finished. Only loadSuccess is overridden in either
 * listener.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.mvp.contract.ISelectGroupManagerContract;
import com.valronex.chat.mvp.model.SelectGroupManagerModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class SelectGroupManagerPresenter extends BaseMvpPresenter<ISelectGroupManagerContract.ISelectGroupManagerView> implements ISelectGroupManagerContract.ISelectGroupManagerPresenter{
    private SelectGroupManagerModel model=new SelectGroupManagerModel();

    @Override
    public List<ContactSortBean> getIdNoSelectList(String groupId, List<String> selectedList) {
        // The model builds the list on the calling thread and returns it directly; no view
        // callback is involved.
        return model.getIdNoSelectList(groupId,selectedList);
    }

    @Override
    public void addGroupManager(String groupId, ContactSortBean bean) {
        model.addGroupManager(groupId,bean.getUserId(),new IRequestListener<String>(){
            @Override
            public void loadSuccess(String msg) {
                getView().success(bean);
            }
        });
    }

    @Override
    public void transferGroup(String groupId, ContactSortBean bean) {
        model.transferGroup(groupId,bean.getUserId(),new IRequestListener<String>(){
            @Override
            public void loadSuccess(String msg) {
                getView().success(bean);
            }
        });
    }
}
