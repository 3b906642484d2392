/*
 * Lets the caller pick a group member for one of two actions: making them a group manager, or
 * transferring the group to them. Candidates come from BaseGroupMemberModel, which loads the
 * group's members and filters them against the ids already selected. Both actions are OkGo GET
 * requests with userId and groupId. A transfer also rewrites the local group's creator id once the
 * server reports success.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseGroupMemberModel;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Groups;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class SelectGroupManagerModel {

    private BaseGroupMemberModel memberModel;
    public SelectGroupManagerModel(){
        memberModel = new BaseGroupMemberModel();
    };

    /**
     * Loads the members first, then passes them with the selected ids to the filter; the filtering
     * rule lives in BaseGroupMemberModel.
     */
    public List<ContactSortBean> getIdNoSelectList(String groupId,List<String> selectList){
        List<ContactSortBean> list = memberModel.getGroupMemberList(groupId);
        return memberModel.getIdNoSelectList(selectList,list);
    }

    /**
     * 添加到管理员
     * @param userId
     * @param requestListener
     */
    public void addGroupManager(String groupId,String userId, IRequestListener<String> requestListener){
        // With no listener the request is never sent, since the result would have nowhere to go.
        if(requestListener==null){
            return;
        }
        // The ids are sent as given, with no numeric parsing, so no NumberFormatException can
        // arise here.
        OkGo.<CommonResponse<String>>get(Urls.ADD_GROUP_MANAGER)
                .params("userId",userId)
                .params("groupId",groupId)
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                            requestListener.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        super.onError(response);
                        requestListener.loadError();
                    }
                });
    }

    /**
     * 转让群
     * @param userId
     * @param requestListener
     */
    public void transferGroup(String groupId,String userId, IRequestListener<String> requestListener){
        if(requestListener==null){
            return;
        }
        OkGo.<CommonResponse<String>>get(Urls.TRANSFER_GROUP)
                .params("userId",userId)
                .params("groupId",groupId)
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        // The local group's creator id is changed before the listener is told of
                        // success, so code reacting to loadSuccess reads the new creator from
                        // GroupManager.
                        Groups local = GroupManager.getInstance().queryUserList(groupId);
                        if(local!=null){
                            local.setCreateUserId(userId);
                            GroupManager.getInstance().updateUser(local);
                        }
                        requestListener.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        super.onError(response);
                        requestListener.loadError();
                    }
                });
    }
}
