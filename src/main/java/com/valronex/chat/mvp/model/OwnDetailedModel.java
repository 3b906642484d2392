/*
 * Fetches the current user's own posts and turns the media in them into one flat ResourcesBean
 * list for display. getCircleUser sends one request for the first 50 posts created by that user.
 * It walks the returned post list, resolves the file URL of each qualifying post with
 * ResourcesHelperUtil.resolve and joins the results. The listener gets either that list or
 * loadError.
 */
package com.valronex.chat.mvp.model;

import android.text.TextUtils;

import chat.valronex.base.bean.GetCircleBean;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ResourcesHelperUtil;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/***
 * 我的
 */
public class OwnDetailedModel {

    public void getCircleUser(final IRequestListener<List<ResourcesBean>> listener) {
        // The id from UserUtils is parsed as a long for both userId and createdBy, so it must be a
        // decimal number or Long.parseLong throws before anything is sent. Only one page of 50,
        // starting at 0, is requested.
        PostRequest<CommonResponse<GetCircleBean>> request = OkGo.<CommonResponse<GetCircleBean>>post(Urls.GET_CIRCLE_BY_USER)
                .params("userId", Long.parseLong(UserUtils.getUserId()))
                .params("type", 0)
                .params("createdBy", Long.parseLong(UserUtils.getUserId()))
                .params("pageSize", 50)
                .params("startNum", 0);
        request.execute(new JsonCallback<CommonResponse<GetCircleBean>>() {
            @Override
            public void onSuccess(Response<CommonResponse<GetCircleBean>> response) {
                GetCircleBean getCircleBean = response.body().getData();
                if (getCircleBean != null) {
                    GetCircleBean.CircleListBean circleListBean = getCircleBean.getCircleList();//获取动态汇总
                    if (circleListBean != null) {
                        List<GetCircleBean.CircleListBean.DataBean> list = circleListBean.getData();//获取动态信息
                        List<ResourcesBean> returnList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            GetCircleBean.CircleListBean.DataBean dataBean = list.get(i);
                            if (dataBean != null) {
                                int orderFlag = dataBean.getOrderFlag();
                                String fileUrl = dataBean.getFileUrl();
                                // Only posts with orderFlag 0 and a non-empty file URL add items.
                                // Each such URL can expand into several resources, which are
                                // appended in post order.
                                if (orderFlag == 0 && !TextUtils.isEmpty(fileUrl)) {
                                    List<ResourcesBean> imageList = ResourcesHelperUtil.resolve(fileUrl);
                                    if (imageList != null && imageList.size() != 0) {
                                        returnList.addAll(imageList);
                                    }
                                }
                            }
                        }
                        // An empty result is reported through loadError rather than as an empty
                        // success, the same as a missing data or circle-list object.
                        if (returnList.size() > 0) {
                            listener.loadSuccess(returnList);
                            return;
                        }
                    }
                }
                listener.loadError();
            }

            @Override
            public void onError(Response<CommonResponse<GetCircleBean>> response) {
                // Transport and server errors also end in loadError after the base handling, so
                // the caller cannot tell them apart from an empty result.
                super.onError(response);
                listener.loadError();
            }
        });
    }



}
