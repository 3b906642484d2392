/*
 * Sends a search word to FIND_SEARCH and returns the matching SearchBean entries through the
 * listener, while failures give loadError.
 */
package com.valronex.comment.mvp.model;

import com.valronex.comment.bean.SearchBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class SearchModel {


    public void search(String word,final IRequestListener<List<SearchBean>> listener) {
        OkGo.<CommonResponse<List<SearchBean>>>get(Urls.FIND_SEARCH)
                .params("param", word)
                .execute(new JsonCallback<CommonResponse<List<SearchBean>>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<List<SearchBean>>> response) {
                        // The data is passed as is and may be null.
                        listener.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<List<SearchBean>>> response) {
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }
}
