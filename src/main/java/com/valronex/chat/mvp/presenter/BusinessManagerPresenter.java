/*
 * Presenter for managing a group's settings. It sends a card-type update and a group lookup
 * through BusinessManagerModel and reports the results to the view. The member-list helpers pass
 * straight through to the model. Only the lookup reports failure to the view; a failed update runs
 * only the listener's inherited loadError.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.bean.GroupBean;

import com.valronex.chat.mvp.contract.IBusinessManagerContract;
import com.valronex.chat.mvp.model.BusinessManagerModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class BusinessManagerPresenter extends BaseMvpPresenter<IBusinessManagerContract.IBusinessManagerView> implements IBusinessManagerContract.IBusinessManagerPresenter {
    private BusinessManagerModel model = new BusinessManagerModel();

    @Override
    public void updateCardType(String groupId, int type, String content) {
        // groupId, type and content are forwarded as given. On success the view gets success()
        // with no data.
        model.updateCardType(groupId, type, content, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String data) {
                getView().success();
            }

            @Override
            public void loadError() {
                super.loadError();
            }
        });
    }

    @Override
    public void selGroup(String groupId) {
        model.selGroup(groupId, new IRequestListener<GroupBean>() {
            @Override
            public void loadSuccess(GroupBean data) {
                getView().requestGroupSuccess(data);
            }

            @Override
            public void loadError() {
                // The inherited handling runs first, then the view is told that the lookup failed.
                super.loadError();
                getView().requestGroupFail();
            }
        });
    }

    /**
     * This method and the three after it return or apply the model's results directly, with no
     * view callback.
     */
    @Override
    public List<String> getGroupMemberHead(List<ContactSortBean> contactList) {
        return model.getGroupMemberHead(contactList);
    }

    @Override
    public List<ContactSortBean> getGroupMemberList(String groupId) {
        return model.getGroupMemberList(groupId);
    }

    @Override
    public void setIdSelectList(List<String> idList, List<ContactSortBean> list) {
        model.setIdSelectList(idList, list);
    }

    @Override
    public List<String> getIdList(List<ContactSortBean> mGroupMemberList) {
        return model.getIdList(mGroupMemberList);
    }
}
