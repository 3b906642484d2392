/*
 * Pages through a packet list filtered by the current user's id as createdBy. Each call posts the
 * current pageNumber and moves it forward by one whenever a page of data arrives, so repeated
 * calls walk forward through the pages. With OkGo's REQUEST_FAILED_READ_CACHE mode, each page is
 * cached under the URL plus the page number, and that cached page is served when the network call
 * fails.
 */
package com.valronex.chat.mvp.model;

import com.valronex.chat.bean.GetFromPacketListBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

public class ReceiveRecordModel {
    /**
     * Starts at 1 and is public, so setting it back to 1 restarts from the first page. For
     * example, after two loaded pages it holds 3.
     */
    public int pageNumber = 1;

    public void getFromPacketList(IRequestListener<GetFromPacketListBean.DataBean> requestListener) {
        OkGo.<CommonResponse<GetFromPacketListBean.DataBean>>post(Urls.GET_FROM_PACKET_LIST)
                .cacheKey(Urls.GET_FROM_PACKET_LIST + pageNumber)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("pageNumber", pageNumber)
                .params("createdBy", Long.parseLong(UserUtils.getUserId()))
                .execute(new JsonCallback<CommonResponse<GetFromPacketListBean.DataBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GetFromPacketListBean.DataBean>> response) {
                        GetFromPacketListBean.DataBean bean = response.body().getData();
                        if (bean != null) {
                            // Only non-null data moves the page forward, so an empty page is asked
                            // for again under the same number on the next call.
                            pageNumber++;
                            requestListener.loadSuccess(bean);
                        } else {
                            requestListener.loadError();
                        }

                    }

                    @Override
                    public void onCacheSuccess(Response<CommonResponse<GetFromPacketListBean.DataBean>> response) {
                        super.onCacheSuccess(response);
                        GetFromPacketListBean.DataBean bean = response.body().getData();
                        if (bean != null) {
                            // A cache hit also moves the page forward. For example, falling back
                            // to cached page 2 makes the next request ask for page 3.
                            pageNumber++;
                            requestListener.loadSuccess(bean);
                        } else {
                            requestListener.loadError();
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<GetFromPacketListBean.DataBean>> response) {
                        super.onError(response);
                        requestListener.loadError();
                    }


                });
    }


}
