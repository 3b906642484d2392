/*
 * Builds the member list for the group-management screen from the local database, turns the user's
 * selection into one id string, and removes members on the server and then locally. getGroupMember
 * reads the group and its members. getSelectId joins the ids of selected rows with
 * StringUtil.dataToString. outGroup takes a userId string; on success it splits it with
 * StringUtil.dataToList and deletes each matching local row before notifying the listener.
 */
package com.valronex.chat.mvp.model;

import com.valronex.chat.bean.GroupManageBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.db.module.Groups;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.DialogCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.StringUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：群成员管理页面的model
 */
public class GroupMemberManagerModel {

    public List<GroupManageBean> getGroupMember(String groupId) {
        List<GroupManageBean> list = new ArrayList<>();
        // If the group is not in the local table, the method returns an empty list, never null.
        Groups groups = GroupManager.getInstance().queryUserList(groupId);
        if (groups != null) {
            // The sorted member query gets the group's creator id along with the group id, and
            // rows are kept in the order it returns them.
            List<GroupMember> user = GroupmemberManager.getInstance().queryUserListSort(
                    groups.getCreateUserId(), groupId);
            if (user != null) {
                for (int i = 0; i < user.size(); i++) {
                    GroupMember bean = user.get(i);
                    if (bean != null) {
                        // Null members are skipped; each remaining member keeps its ids and names
                        // and adds its display name and portrait.
                        list.add(new GroupManageBean(bean.getUserId(), bean.getGroupId(), bean.getName(),
                                bean.getGroupRemarkName(), bean.showName(), bean.showPortraitUri()));
                    }
                }
            }
        }
        return list;
    }

    public String getSelectId(List<GroupManageBean> list) {
        List<String> idList = new ArrayList<>();
        // The list must not be null or hold null elements, because isSelect() is called on each
        // entry directly.
        for (int i = 0; i < list.size(); i++) {
            GroupManageBean bean = list.get(i);
            if (bean.isSelect()) {
                idList.add(bean.getUserId());
            }
        }
        // With nothing selected it returns null instead of an empty string, so callers can tell
        // that no ids were chosen.
        if (idList.size() == 0) {
            return null;
        }
        return StringUtil.dataToString(idList);
    }

    /**
     * 移除群成员
     */
    public void outGroup(String groupId, final String userId, final IRequestListener<String> listener) {
        PostRequest<CommonResponse<String>> request = OkGo.<CommonResponse<String>>post(Urls.OUT_GROUP).tag(Urls.OUT_GROUP)
                .params("groupId", groupId)
                .params("userId", userId);
        request.execute(new DialogCallback<CommonResponse<String>>("退出群组请稍候", Urls.OUT_GROUP) {
            @Override
            public void onSuccess(Response<CommonResponse<String>> response) {
                // Local rows are deleted only after the server reports success, and an id with no
                // local row is skipped.
                List<String> idList = StringUtil.dataToList(userId);
                for (int i = 0; i < idList.size(); i++) {
                    GroupMember groupMember = GroupmemberManager.getInstance().queryUserList(groupId, idList.get(i));
                    if (groupMember != null) { //本地数据库删除
                        GroupmemberManager.getInstance().deleteUser(groupMember);
                    }
                }
                listener.loadSuccess(response.body().getData());
            }

            @Override
            public void onError(Response<CommonResponse<String>> response) {
                super.onError(response);
                listener.loadError();
            }

        });
    }

}
