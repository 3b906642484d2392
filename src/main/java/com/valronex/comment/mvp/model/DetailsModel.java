/*
 * Loads and acts on a single god comment for a detail screen: it fetches the comment by id,
 * records a forward by the current user, and hands liking and commenting to helper models. OkGo
 * runs each request, and the callback's typed body is a CommonResponse whose data field is what
 * reaches the IRequestListener passed in. All results arrive asynchronously. The only state kept
 * between calls is the two helpers, each built on its first use and then reused.
 */
package com.valronex.comment.mvp.model;

import com.valronex.comment.bean.FabulousBean;
import com.valronex.comment.bean.ForwardBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class DetailsModel extends BaseGodModel {
    /**
     * Built on the first insertGodFabulous call and reused after that; it stays null if liking is
     * never used.
     */
    private BaseFabulousModel fabulousModel;
    private BaseInsertCommentModel insertCommentModel;


    /**
     * Posts the id to GOD_COMMENT_ID and gives the response data to loadSuccess without checking
     * it, so a response with no data arrives as null.
     */
    public void getGodCommentById(String id, final IRequestListener<GodCommentBean> listener) {
        OkGo.<CommonResponse<GodCommentBean>>post(Urls.GOD_COMMENT_ID)
                .params("id", id)
                .execute(new JsonCallback<CommonResponse<GodCommentBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GodCommentBean>> response) {
                        GodCommentBean godCommentByIdBean = response.body().getData();
                        listener.loadSuccess(godCommentByIdBean);

                    }

                    // Only a CommonException whose code is exactly "3002" reaches the listener,
                    // through loadStatus with that code string. For any other failure, including a
                    // plain network error, the listener is not called at all.
                    @Override
                    public void onError(Response<CommonResponse<GodCommentBean>> response) {
                        Throwable throwable = response.getException();
                        if (throwable instanceof CommonException) {
                            String code = ((CommonException) throwable).getCode();
                            if (code != null && code.equals("3002")) {
                                listener.loadStatus(code);
                            }
                        }
                    }
                });
    }

    //点赞
    public void insertGodFabulous(String id, int flag, int userFlag, final IRequestListener<FabulousBean> listener) {
        // Creates the helper lazily and passes all four arguments through unchanged, so the helper
        // alone decides what request is sent and how the listener is told.
        if (fabulousModel == null)
            fabulousModel = new BaseFabulousModel();
        fabulousModel.insertGodFabulous(id, flag, userFlag, listener);
    }


    public void insertComment(String commentContent, String replyId, int fileFlag, String id, String fileUrl, String godFlag, final IRequestListener<GodCommentBean.EvaluateBean> listener) {
        // Uses the same lazy pattern as liking, and all seven arguments go unchanged to
        // BaseInsertCommentModel.
        if (insertCommentModel == null)
            insertCommentModel = new BaseInsertCommentModel();
        insertCommentModel.insertComment(commentContent, replyId, fileFlag, id, fileUrl, godFlag, listener);
    }

    //转发
    public void forward(String id, final IRequestListener<ForwardBean> listener) {
        // Sends the forwarded item's id as forwardId, along with the logged-in user's id read at
        // call time. Unlike the fetch above, every failure becomes loadError with no detail.
        OkGo.<CommonResponse<ForwardBean>>post(Urls.INSERT_FORWARD)
                .params("forwardId", id)
                .params("userId", UserUtils.getUserId())
                .execute(new JsonCallback<CommonResponse<ForwardBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<ForwardBean>> response) {
                        listener.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<ForwardBean>> response) {
                        listener.loadError();
                    }
                });
    }


}
