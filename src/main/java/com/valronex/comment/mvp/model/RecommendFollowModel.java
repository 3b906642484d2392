/*
 * Fetches recommended accounts to follow and helps build the exclusion list for the next fetch.
 * appendNoId gathers the ids of accounts already shown into a comma-separated string, which the
 * caller can pass back as noId. The two methods share no state; the caller's StringBuilder carries
 * the ids from one round to the next.
 */
package com.valronex.comment.mvp.model;

import com.valronex.comment.bean.AttentnionBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

public class RecommendFollowModel {


    //获取优质关注
    public void getGodRecommendAttention(String noId, final IRequestListener<List<AttentnionBean.Page.PageData>> listener) {
        GetRequest request=OkGo.get(Urls.GET_GOD_RECOMMEND_ATTENTION);
        // A null or empty noId leaves the parameter off, so a first fetch excludes nothing.
        if(noId != null&& !noId.isEmpty()){
            request.params("noId", noId);
        }
        request.execute(new JsonCallback<CommonResponse<List<AttentnionBean.Page.PageData>>>() {
            @Override
            public void onSuccess(Response<CommonResponse<List<AttentnionBean.Page.PageData>>> response) {
                // The list is forwarded as it arrives and may be null.
                List<AttentnionBean.Page.PageData> attentnionBean = response.body().getData();
                listener.loadSuccess(attentnionBean);
            }

            @Override
            public void onError(Response<CommonResponse<List<AttentnionBean.Page.PageData>>> response) {
                super.onError(response);
                listener.loadError();
            }
        });
    }


    /**
     * Appends each non-null attention id followed by a comma, skipping null entries and null ids.
     * For example, ids "a" and "b" added to an empty builder give "a,b,". The list itself must not
     * be null, or the loop throws.
     */
    public void appendNoId(StringBuilder noIdStringBuilder,List<AttentnionBean.Page.PageData> listGodRecommend) {
        for (AttentnionBean.Page.PageData attention : listGodRecommend) {
            if (attention != null) {
                String attentionId = attention.getAttentionId();
                if (attentionId != null) {
                    noIdStringBuilder.append(attentionId + ",");
                }
            }
        }
    }
}
