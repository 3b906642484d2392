/*
 * Invites contacts into a group. The model supplies the friend list, the mapping from id strings
 * to selected contacts, and the id list that is sent. The presenter adds only the view callbacks.
 * Two request paths, invateGroupApple and invite, both report success through the same view
 * method.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.mvp.contract.IGroupInviteContract;
import com.valronex.chat.mvp.model.GroupInviteModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class GroupInvitePresenter extends BaseMvpPresenter<IGroupInviteContract.GroupInviteView>
        implements IGroupInviteContract.GroupInvitePresenter {
    private GroupInviteModel model = new GroupInviteModel();

    @Override
    public List<ContactSortBean> getFriendList() {
        return model.getFriendList();
    }

    @Override
    public List<ContactSortBean> getIdSelectList(List<String> ids, List<ContactSortBean> oriSelList) {
        return model.getIdSelectList(ids, oriSelList);
    }

    @Override
    public List<String> getIdList(List<ContactSortBean> selectIds) {
        return model.getIdList(selectIds);
    }

    @Override
    public void invateGroupApple(String groupId, List<String> userIds) {
        // Only success is handled. A failure falls to the listener's default loadError, and
        // view.error is not called, unlike in invite.
        model.invateGroupApple(groupId, userIds, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String userCardBeans) {
                getView().success();
            }
        });
    }

    @Override
    public void invite(String groupId, List<String> userIds) {
        model.invite(groupId, userIds, new IRequestListener<String>() {

            @Override
            public void loadSuccess(String t) {
                getView().success();
            }

            // Does not call super, so the base error handling is skipped and view.error is the
            // only response to a failure.
            @Override
            public void loadError() {
                getView().error();
            }
        });
    }
}
