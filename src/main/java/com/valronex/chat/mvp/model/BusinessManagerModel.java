/*
 * Wraps two group endpoints and one selection helper on top of BaseGroupMemberModel.
 * updateCardType sends a card-type change and returns the server's message. selGroup fetches one
 * group's details, and getGroupMemberHead turns a contact list into the head URLs of the selected
 * entries. Both network calls go through OkGo and report back asynchronously through
 * IRequestListener callbacks.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.bean.GroupBean;
import chat.valronex.base.mvp.model.BaseGroupMemberModel;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

public class BusinessManagerModel extends BaseGroupMemberModel {
    public BusinessManagerModel() {
    }


    /**
     * 设置群聊名片
     */
    public void updateCardType(String groupId, int type, String look, final IRequestListener<String> listener) {
        // The request is built first and only sent at execute, so the optional look parameter can
        // still be attached below.
        GetRequest<CommonResponse<String>> request = OkGo.<CommonResponse<String>>get(Urls.UPDATE_CARD_TYPE).
                params("groupId", groupId)
                .params("type", type);
        LogUtils.d("BusinessManagerModel  updateCardType  groupId = " + groupId);
        LogUtils.d("BusinessManagerModel  updateCardType  type = " + type);
        // look is sent only when type is 2 and look is non-null; for any other type it is dropped
        // even if given.
        if (type == 2) {
            if (look != null) {
                request.params("look", look);
            }
        }
        request.execute(new JsonCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(Response<CommonResponse<String>> response) {
                // The listener is optional here, so a null listener still sends the request,
                // unlike selGroup.
                if (listener != null) {
                    listener.loadSuccess(response.body().getMessage());
                }
            }

            @Override
            public void onError(Response<CommonResponse<String>> response) {
                super.onError(response);
                if (listener != null) {
                    listener.loadError();
                }
            }
        });
    }

    public void selGroup(String groupId, final IRequestListener<GroupBean> listener) {
        // Without a listener the result could not be delivered, so no request is made at all.
        if (listener == null) return;
        OkGo.<CommonResponse<GroupBean>>get(Urls.SEL_GROUP).params("groupId", groupId).execute(new JsonCallback<CommonResponse<GroupBean>>() {
            @Override
            public void onSuccess(Response<CommonResponse<GroupBean>> response) {
                GroupBean data = response.body().getData();
                // A successful HTTP response with no data payload is still reported as an error.
                if (data != null) {
                    listener.loadSuccess(data);
                } else {
                    listener.loadError();
                }
            }

            @Override
            public void onError(Response<CommonResponse<GroupBean>> response) {
                super.onError(response);
                listener.loadError();
            }
        });
    }

    /**
     * Keeps the input order and skips null entries; an empty list, or one with nothing selected,
     * yields an empty list.
     */
    public List<String> getGroupMemberHead(List<ContactSortBean> sortBeans) {
        List<String> str = new ArrayList<>();
        for (ContactSortBean bean : sortBeans) {
            if (bean != null) {
                if (bean.isSelect()) {
                    str.add(bean.getHeadUrl());
                }

            }
        }
        return str;
    }
}
