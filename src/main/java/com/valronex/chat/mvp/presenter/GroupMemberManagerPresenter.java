/*
 * Lists a group's members and removes the ones selected. The member list and the id string for a
 * selection come from the model and are returned directly. Removal is a request, and only its
 * success reaches the view, through deleteSuccess.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.GroupManageBean;
import com.valronex.chat.mvp.contract.IGroupMemberManageContract;
import com.valronex.chat.mvp.model.GroupMemberManagerModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberManagerPresenter extends BaseMvpPresenter<IGroupMemberManageContract.GroupMemberManageView>
        implements IGroupMemberManageContract.GroupMemberManagePresenter {
    private GroupMemberManagerModel model = new GroupMemberManagerModel();

    @Override
    public List<GroupManageBean> getGroupMember(String groupId) {
        // A null group id returns a new empty list without calling the model. Callers always get a
        // list, even with no group.
        if (groupId == null) {
            return new ArrayList<>();
        }
        return model.getGroupMember(groupId);
    }

    @Override
    public String getSelectId(List<GroupManageBean> selectIds) {
        return model.getSelectId(selectIds);
    }

    @Override
    public void outGroup(String teamId, String users) {
        model.outGroup(teamId, users, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String baseString) {
                getView().deleteSuccess();
            }

            // A failed removal is not passed to the view; the request's callback has already
            // shown its error toast.
            @Override
            public void loadError() {
            }
        });
    }
}
