/*
 * Serves a friend's detail page. getCircleUser gathers the media resources from one user's circle
 * posts. updateFriendlist saves a new remark for a friend on the server and then in the local
 * friend table. Both report through IRequestListener. The remark update also shows a cancellable
 * progress dialog and broadcasts an RxBus event so other screens can refresh.
 */
package com.valronex.chat.mvp.model;

import android.text.TextUtils;

import chat.valronex.base.bean.GetCircleBean;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ResourcesHelperUtil;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.bean.UpdateFriendBean;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.DialogCallback;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.luck.picture.lib.rxbus2.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class FriendDetailModel {
    public FriendDetailModel() {

    }

    /**
     * 获取朋友圈中的图片资源
     */
    public void getCircleUser(String createdBy, final IRequestListener<List<ResourcesBean>> listener) {
        // The current user id and createdBy are both parsed with Long.parseLong, so each must be a
        // decimal number or the call throws before sending. Only the first page of 50 posts, from
        // offset 0, is requested.
        OkGo.<CommonResponse<GetCircleBean>>post(Urls.GET_CIRCLE_BY_USER)
                .params("userId", Long.parseLong(UserUtils.getUserId()))
                .params("type", 0)
                .params("createdBy", Long.parseLong(createdBy))
                .params("pageSize", 50) // 请求50条
                .params("startNum", 0).execute(new JsonCallback<CommonResponse<GetCircleBean>>() {
            @Override
            public void onSuccess(Response<CommonResponse<GetCircleBean>> response) {
                GetCircleBean data = response.body().getData();
                if (data != null) {
                    GetCircleBean.CircleListBean circleList = data.getCircleList();
                    // A missing circle list, or a list with no data, is an error.
                    if (circleList != null && circleList.getData() != null) {
                        List<GetCircleBean.CircleListBean.DataBean> dataBeans =
                                circleList.getData();
                        List<ResourcesBean> results = new ArrayList<>();
                        for (int i = 0; i < dataBeans.size(); i++) {
                            GetCircleBean.CircleListBean.DataBean dataBean = dataBeans.get(i);
                            if (dataBean == null) continue;
                            int orderFlag = dataBean.getOrderFlag();
                            String fileUrl = dataBean.getFileUrl();
                            // Only items with orderFlag 0 and a non-empty fileUrl contribute.
                            // ResourcesHelperUtil.resolve expands each fileUrl into possibly
                            // several resources, and an item that resolves to nothing is skipped.
                            if (orderFlag == 0 && !TextUtils.isEmpty(fileUrl)) {
                                List<ResourcesBean> data1 = ResourcesHelperUtil.resolve(fileUrl);
                                if (data1 == null || data1.size() == 0) continue;
                                results.addAll(data1);
                            }
                        }
                        // Posts that yield no resources at all are reported as an error rather
                        // than an empty success; example: 50 posts whose orderFlag is never 0 give
                        // loadError.
                        if (results.size() > 0) {
                            listener.loadSuccess(results);
                        } else {
                            listener.loadError();
                        }
                    } else {
                        listener.loadError();
                    }
                } else {
                    listener.loadError();
                }
            }

            @Override
            public void onError(Response<CommonResponse<GetCircleBean>> response) {
                super.onError(response);
                listener.loadError();
            }
        });
    }

    // 修改好友别名
    public void updateFriendlist(final String friendId, final String remark, final IRequestListener<String> listener) {
        // The request is tagged with its own URL, which OkGo can use to cancel it by tag; the same
        // URL is also given to DialogCallback.
        OkGo.<CommonResponse<String>>post(Urls.UPDATE_FRIEND_LIST)
                .tag(Urls.UPDATE_FRIEND_LIST)
                .params("userId", Long.parseLong(UserUtils.getUserId()))
                .params("frendId", friendId)
                .params("remark", remark)
                .execute(new DialogCallback<CommonResponse<String>>("修改中请稍候", Urls.UPDATE_FRIEND_LIST) {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        // 修改成功
                        Friend group = FriendManager.getInstance().queryUser(friendId);
                        // The local row is updated only if the friend is cached; remark + ""
                        // stores the text "null" when remark is null.
                        if (group != null) {
                            group.setDisplayName(remark + "");
                            FriendManager.getInstance().updateUser(group);
                            // Other screens learn of the rename through "event_update_friend",
                            // carrying type 3 and the friend's user id.
                            RxBus.getDefault().post(new RxbusBean("event_update_friend",
                                    new UpdateFriendBean(3, group.getUserId())));
                        }
                        // Success is reported with the remark even when no local friend row
                        // existed.
                        listener.loadSuccess(remark);
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        super.onError(response);
                        listener.loadError();
                    }

                    @Override
                    public void cancleRequst() {
                        super.cancleRequst();
                        // Cancelling the dialog shows a toast and is reported to the caller as an
                        // error.
                        ToastUtils.showShort("取消修改");
                        listener.loadError();
                    }
                });
    }
}
