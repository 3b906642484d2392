/*
 * Serves a user profile page: one method loads the profile details for a given user id, and
 * another pages through the god comments that user created. The page counter pageNumber belongs to
 * the instance and carries over between findGodUserGodComment calls. One instance should therefore
 * follow one user's list at a time. Results and failures go to the supplied IRequestListener.
 */
package com.valronex.comment.mvp.model;

import com.valronex.comment.bean.FollowBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.bean.PersonDetailBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class PersondetailModel {
    /**
     * The last page requested. It is reset on page 1, incremented before every request, and moved
     * back by one when that request fails and no newer call has changed it.
     */
    public int pageNumber;


    public void findGodUserDetail(String userId, final IRequestListener<PersonDetailBean> listener) {
        OkGo.<CommonResponse<PersonDetailBean>>get(Urls.FIND_GODUSER_DETAIL)
                .params("userId", userId)
                .execute(new JsonCallback<CommonResponse<PersonDetailBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<PersonDetailBean>> response) {
                        // The data goes to the listener unchecked and may be null.
                        PersonDetailBean findGodUserDetailBean = response.body().getData();
                        listener.loadSuccess(findGodUserDetailBean);
                    }

                    @Override
                    public void onError(Response<CommonResponse<PersonDetailBean>> response) {
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }

    //获取金菩萨评论
    public void findGodUserGodComment(int pageIndex, String userId, final IRequestListener<List<GodCommentBean>> listener) {
        // Only pageIndex 1 has an effect, resetting the counter; other values are ignored and the
        // next page follows. For example, calls with 1 then 7 fetch pages 1 and 2.
        if (pageIndex==1){
            pageNumber=0;
        }
        pageNumber=pageNumber+1;
        final int requestedPage = pageNumber;
        // The page is sent under the name pageNumber, with 20 items per page and the profile
        // owner's id sent as createdBy.
        OkGo.<CommonResponse<FollowBean>>get(Urls.FIND_GOD_USER_GOD_COMMENT)
                .params("pageSize", 20)
                .params("pageNumber", pageNumber)
                .params("createdBy", userId)
                .execute(new JsonCallback<CommonResponse<FollowBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<FollowBean>> response) {
                        FollowBean followBean = response.body().getData();
                        // Missing data goes to loadStatus with a new CommonException, the same way
                        // a failed list load does, rather than as an empty success.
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
                        // Rolls back only if the counter still holds this request's page, so a
                        // newer request's increment is not undone.
                        if (pageNumber == requestedPage) {
                            pageNumber = requestedPage - 1;
                        }
                        listener.loadStatus(response.getException());
                    }

                });
    }
}
