/*
 * Handles the current user's text materials: it loads pages of type 2 materials, deletes one by
 * id, and posts a like. Pages hold 20 items, and the user id comes from UserUtils. Each call
 * reports through an IRequestListener.
 */
package com.valronex.mine.mvp.modle;

import chat.valronex.base.bean.GetCircleBean;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.bean.PersonMeterialBean;
import com.valronex.mine.bean.request.IdRequestBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class TextExamineModel {

    /**
     * Uses the same query as the history list, with type fixed at 2. Page 0 gives startNum 0, page
     * 1 gives 20, page 3 gives 60.
     */
    public void loadData(int page, final IRequestListener<PersonMeterialBean.DataBeanX> listener) {
        PostRequest<CommonResponse<PersonMeterialBean.DataBeanX>> post = OkGo.post(Urls.PERSON_MATERIAL);
        post.params("type", 2)
            .params("startNum", page * 20)
            .params("pageSize", 20)
            .params("userId", Long.parseLong(UserUtils.getUserId()));
        post.execute(new JsonCallback<CommonResponse<PersonMeterialBean.DataBeanX>>() {
            @Override
            public void onSuccess(Response<CommonResponse<PersonMeterialBean.DataBeanX>> response) {
                PersonMeterialBean.DataBeanX data = response.body().getData();
                // Null data is routed to loadError, so loadSuccess only gets a non-null page.
                if(data != null){
                    listener.loadSuccess(data);
                }else {
                    listener.loadError();
                }
                
            }

            @Override
            public void onError(Response<CommonResponse<PersonMeterialBean.DataBeanX>> response) {
                super.onError(response);
                listener.loadError();
            }
        });

    }

    public void delMaterial(String id, final IRequestListener<String> listener) {
        PostRequest<CommonResponse<String>> commonResponsePostRequest = OkGo.<CommonResponse<String>>post(Urls.DEL_MATERIAL).tag(Urls.DEL_MATERIAL);
        commonResponsePostRequest
            .upJson(JsonUtil.toJson(new IdRequestBean(Long.parseLong(id))))
            .execute(new JsonCallback<CommonResponse<String>>() {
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



    /**
     * Sends a like with msgId as fabulousId, the current user as createdBy, and type fixed at 2.
     * The parameter named loadSuccess is the listener. Only onSuccess is overridden, so on failure
     * the listener gets no call and only JsonCallback's default error handling runs.
     */
    public void fabulous(String msgId, final IRequestListener<GetCircleBean.CircleListBean.DataBean.FabulousListBean> loadSuccess) {
        OkGo.<CommonResponse<GetCircleBean.CircleListBean.DataBean.FabulousListBean>>post(Urls.INSERT_FABULOUS)
            .params("fabulousId",msgId)
            .params("createdBy",Long.parseLong(UserUtils.getUserId()))
            .params("type", 2)
            .execute(new JsonCallback<CommonResponse<GetCircleBean.CircleListBean.DataBean.FabulousListBean>>() {

                @Override
                public void onSuccess(Response<CommonResponse<GetCircleBean.CircleListBean.DataBean.FabulousListBean>> response) {
                    loadSuccess.loadSuccess(response.body().getData());
                }
            });

    }
}
