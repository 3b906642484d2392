/*
 * Loads paged material-library lists and posts likes on materials through OkGo, passing results or
 * failures to an IRequestListener. Each method sends one POST; loadData also falls back to a
 * per-type, per-page cache when the network request fails, and routes cached responses through the
 * same success handling.
 */
package com.valronex.mine.mvp.modle;

import chat.valronex.base.bean.GetCircleBean;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.bean.MaterialBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

/**
 * Holds no state; the page size is fixed at 20, so startPage 3 requests startNum 60.
 */
public class DynamicBaseModel {

    /**
     * 获取素材库列表
     */
    public void loadData(int startPage, int type, final IRequestListener<MaterialBean.DataBeanX> listener) {
        // The cache key includes type and page, so each material type and page caches separately
        // and one type's or page's cache never answers another request.
        OkGo.<CommonResponse<MaterialBean.DataBeanX>>post(Urls.GET_MATERIAL)
                .cacheKey(Urls.GET_MATERIAL + type + "_" + startPage)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("userId", Long.parseLong(UserUtils.getUserId()))
                .params("type", type)
                .params("userId", Long.parseLong(UserUtils.getUserId()))
                .params("startNum", startPage*20)
                .params("pageSize", 20)
                .execute(new JsonCallback<CommonResponse<MaterialBean.DataBeanX>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<MaterialBean.DataBeanX>> response) {
                        MaterialBean.DataBeanX dataBeanX = response.body().getData();
                        // A response without data counts as an error, so the listener never
                        // receives null from loadData.
                        if (dataBeanX != null) {
                            listener.loadSuccess(dataBeanX);
                        } else {
                            listener.loadError();
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<CommonResponse<MaterialBean.DataBeanX>> response) {
                        // Cached data goes through onSuccess, so a cache entry with no data also
                        // ends in loadError.
                        super.onCacheSuccess(response);
                        onSuccess(response);
                    }

                    @Override
                    public void onError(Response<CommonResponse<MaterialBean.DataBeanX>> response) {
                        // Network failure ends in loadError after the callback's own error
                        // handling has run.
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }

    /**
     * 素材点赞
     *
     * @param id 素材id
     */
    public void fabulous(String id, final IRequestListener<GetCircleBean.CircleListBean.DataBean.FabulousListBean> listener) {
        // Same like endpoint as the circle like, but with type 2 and no request tag, so repeated
        // calls are not cancelled and may run side by side.
        OkGo.<CommonResponse<GetCircleBean.CircleListBean.DataBean.FabulousListBean>>post(Urls.INSERT_FABULOUS)
                .params("fabulousId", id)
                .params("createdBy", Long.parseLong(UserUtils.getUserId()))
                .params("type", 2)
                .execute(new JsonCallback<CommonResponse<GetCircleBean.CircleListBean.DataBean.FabulousListBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GetCircleBean.CircleListBean.DataBean.FabulousListBean>> response) {
                        GetCircleBean.CircleListBean.DataBean.FabulousListBean prisBean = response.body().getData();
                        listener.loadSuccess(prisBean);
                    }

                    @Override
                    public void onError(Response<CommonResponse<GetCircleBean.CircleListBean.DataBean.FabulousListBean>> response) {
                        // Unlike the circle like, a failure here is reported to the listener.
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }

}
