/*
 * Fetches and edits a group's administrator list over HTTP, and converts between the two bean
 * types used for it. getGroupManager returns GetGroupBusinessBean items, obatinGroupMasterBean
 * turns them into GroupMasterBean items, and getIdList pulls the user ids out of those.
 * updateInvateType and delGroupManager each send a single change. Each network method reports
 * through IRequestListener, and errors pass through the base callback's handling first. Nothing is
 * kept between calls.
 */
package com.valronex.chat.mvp.model;

import android.text.TextUtils;

import com.valronex.chat.bean.GetGroupBusinessBean;
import com.valronex.chat.bean.GroupMasterBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：群管理设置Model
 */
public class GroupManagerModel {

    /**
     * 获取群管理
     */
    public void getGroupManager(String groupId, final IRequestListener<List<GetGroupBusinessBean>> listener) {
        GetRequest<CommonResponse<List<GetGroupBusinessBean>>> request = OkGo.<CommonResponse<List<GetGroupBusinessBean>>>get(Urls.GET_GROUP_MANAGER).params("groupId", groupId);
        request.execute(new JsonCallback<CommonResponse<List<GetGroupBusinessBean>>>() {
            @Override
            public void onSuccess(Response<CommonResponse<List<GetGroupBusinessBean>>> response) {
                // The server's data list goes to the listener unchanged and may be null.
                listener.loadSuccess(response.body().getData());
            }

            @Override
            public void onError(Response<CommonResponse<List<GetGroupBusinessBean>>> response) {
                super.onError(response);
                listener.loadError();
            }
        });
    }

    public void updateInvateType(String groupId, int type, final IRequestListener<String> listener) {
        // With no listener, nothing is sent and the change is never requested; delGroupManager
        // behaves the same way.
        if (listener == null) {
            return;
        }
        // The request is tagged with its URL constant, which lets OkGo find or cancel it by that
        // tag.
        GetRequest<CommonResponse<String>> request = OkGo.<CommonResponse<String>>get(Urls.UPDATE_INVATE_TYPE).tag(Urls.UPDATE_INVATE_TYPE)
                .params("groupId", groupId)
                .params("type", type);
        request.execute(new JsonCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(Response<CommonResponse<String>> response) {
                listener.loadSuccess(response.body().getData());
            }

            @Override
            public void onError(Response<CommonResponse<String>> response) {
                super.onError(response);
                listener.loadError();
            }
        });
    }

    public ArrayList<String> getIdList(List<GroupMasterBean> list) {
        // A null input gives null rather than an empty list, so callers must check for both.
        if (list == null) {
            return null;
        }
        ArrayList<String> idList = new ArrayList<>();
        for (GroupMasterBean bean : list) {
            if (bean != null) {
                // Null beans and empty or null user ids are dropped, so the result can be shorter
                // than the input. For example, three beans with ids "7", "" and null give ["7"].
                if (!TextUtils.isEmpty(bean.getUserId())) {
                    idList.add(bean.getUserId());
                }
            }
        }
        return idList;
    }

    /**
     * 删除管理
     */
    public void delGroupManager(String groupId, String userId, final IRequestListener<String> listener) {
        if (listener == null) {
            return;
        }
        GetRequest<CommonResponse<String>> request = OkGo.<CommonResponse<String>>get(Urls.DEL_GROUP_MANAGER).params("groupId", groupId).params("userId", userId);
        request.execute(new JsonCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(Response<CommonResponse<String>> response) {
                listener.loadSuccess(response.body().getData());
            }

            @Override
            public void onError(Response<CommonResponse<String>> response) {
                super.onError(response);
                listener.loadError();
            }

        });
    }

    public List<GroupMasterBean> obatinGroupMasterBean(final List<GetGroupBusinessBean> list) {
        // Null in gives null out, and null elements are skipped, so the output can be shorter than
        // the input.
        if (list == null) {
            return null;
        }
        List<GroupMasterBean> groupMasterBeanList = new ArrayList<>();
        for (GetGroupBusinessBean bean : list) {
            if (bean != null) {
                // Each server item's remark and head image fill the display fields; the last
                // argument is always 0 here.
                GroupMasterBean groupMasterBean = new GroupMasterBean(bean.getUserId(), bean.getRemark(), bean.getGroupUserHeadImage(), 0);
                groupMasterBeanList.add(groupMasterBean);
            }
        }
        return groupMasterBeanList;
    }

}
