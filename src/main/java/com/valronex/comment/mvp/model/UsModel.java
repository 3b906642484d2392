/*
 * Pages through the current account's own god comments, filtered by a type value sent to the
 * server. The page counter pageNumber is kept privately and carries over between calls. Each call
 * moves the counter forward and a failed call moves it back.
 */
package com.valronex.comment.mvp.model;

import com.valronex.comment.bean.FollowBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * @description: 我
 *
 */

public class UsModel {
    private int pageNumber;



    //获取金菩萨评论
    public void findGodUsGodComment(int pageIndex,int type, final IRequestListener<List<GodCommentBean>> listener) {
        // Only pageIndex 1 resets the counter; any other value fetches the next page. For example,
        // calls with 1, 2, 2 request pages 1, 2, 3.
        if (pageIndex==1){
            pageNumber=0;
        }
        pageNumber=pageNumber+1;
        OkGo.<CommonResponse<FollowBean>>get(Urls.FIND_GOD_US_GOD_COMMENT)
                .params("pageSize", 20)
                .params("pageNumber", pageNumber)
                .params("type", type)
                .execute(new JsonCallback<CommonResponse<FollowBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<FollowBean>> response) {
                        FollowBean followBean = response.body().getData();
                        // Null data goes to loadStatus with a new CommonException instead of a
                        // success.
                        if (followBean != null) {
                            List<GodCommentBean> data = followBean.getData();
                            listener.loadSuccess(data);
                        } else {
                            listener.loadStatus(new CommonException());
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<FollowBean>> response) {
                        super.onError(response);
                        // Subtracts one from whatever the counter reads when the error arrives. If
                        // no other call came in between, the next call therefore asks for the
                        // failed page again.
                        pageNumber=pageNumber-1;
                        listener.loadStatus(response.getException());
                    }

                });
    }
}
