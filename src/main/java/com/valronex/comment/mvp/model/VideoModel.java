/*
 * Fetches the list of god video posts from GET_GOD_VIDEO with no parameters and passes it to the
 * listener, while failures go to loadStatus with the exception.
 */
package com.valronex.comment.mvp.model;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class VideoModel {
    public void getGodVideo(final IRequestListener<List<GodCommentBean>> listener) {
        OkGo.<CommonResponse<List<GodCommentBean>>>get(Urls.GET_GOD_VIDEO)
                .execute(new JsonCallback<CommonResponse<List<GodCommentBean>>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<List<GodCommentBean>>> response) {
                        // The list goes to the listener unchecked and may be null.
                        List<GodCommentBean> godCommentBeen = response.body().getData();
                        listener.loadSuccess(godCommentBeen);
                    }

                    @Override
                    public void onError(Response<CommonResponse<List<GodCommentBean>>> response) {
                        super.onError(response);
                        // The exception object itself, not a code string, is the status argument.
                        listener.loadStatus(response.getException());
                    }
                });
    }

}
