/*
 * Fetches a paged list from the server one page at a time over OkGo and tracks which page comes
 * next. The field pageNumber is sent with each request and is part of its cache key. It moves
 * forward only when a response, from the network or the cache, carries non-null data. Results and
 * failures go to the IRequestListener passed to getToPacketList.
 */
package com.valronex.chat.mvp.model;

import com.valronex.chat.bean.GetToPacketListBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

public class SendRecordModel {
    /**
     * Next page to request. It starts at 1 for each instance and is never reset here, so starting
     * again from the first page needs a new SendRecordModel.
     */
    private int pageNumber = 1;
    public void getToPacketList(IRequestListener<GetToPacketListBean.DataBean> listener){
        OkGo.<CommonResponse<GetToPacketListBean.DataBean>>post(Urls.GET_TO_PACKET_LIST)
                .cacheKey(Urls.GET_TO_PACKET_LIST+pageNumber)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("pageNumber", pageNumber)
                .params("operationId", Long.parseLong(UserUtils.getUserId()))
                .execute(new JsonCallback<CommonResponse<GetToPacketListBean.DataBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GetToPacketListBean.DataBean>> response) {
                        GetToPacketListBean.DataBean data = response.body().getData();
                        if (data != null) {
                            // The page advances only after usable data, so a null body means the
                            // next call asks for the same page again.
                            pageNumber++;
                            listener.loadSuccess(data);
                        }else {
                            listener.loadError();
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<GetToPacketListBean.DataBean>> response) {
                        super.onError(response);
                        listener.loadError();
                    }

                    @Override
                    public void onCacheSuccess(Response<CommonResponse<GetToPacketListBean.DataBean>> response) {
                        super.onCacheSuccess(response);
                        // The cached copy is handled exactly like a network response, including
                        // advancing the page.
                        GetToPacketListBean.DataBean data = response.body().getData();
                        if (data != null) {
                            pageNumber++;
                            listener.loadSuccess(data);
                        }else {
                            listener.loadError();
                        }
                    }
                });
    }
}
