/*
 * Posts a new comment or reply to the evaluate endpoint after the profile check from
 * BaseInterceptMode. The content, user id, target id and type are always sent. superUserId,
 * orderNum and evaluateId are each added only when non-empty, so one method covers both top-level
 * comments and replies. The listener gets the created EvaluateBean or loadError.
 */
package com.valronex.comment.mvp.model;

import android.text.TextUtils;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class BaseInsertCommentModel extends BaseInterceptMode {

    public void insertComment(String content, String operationId, int type, String superUserId, String orderNum, String evaluateId, final IRequestListener<GodCommentBean.EvaluateBean> listener) {
        if (!isRegister()) {
            // No listener callback is made when the profile check fails.
            return;
        }
        PostRequest<CommonResponse<GodCommentBean.EvaluateBean>> request = OkGo.<CommonResponse<GodCommentBean.EvaluateBean>>post(Urls.INSERT_GOD_EVALUATE)
                .params("content", content)
                .params("userId", UserUtils.getUserId())
                .params("operationId", operationId)
                .params("type", type);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the parameter out of
        // the form body.
        if (!TextUtils.isEmpty(superUserId)) {
            request.params("superUserId", superUserId);
        }
        if (!TextUtils.isEmpty(orderNum)) {
            request.params("orderNum", orderNum);
        }
        if (!TextUtils.isEmpty(evaluateId)) {
            request.params("evaluateId", evaluateId);
        }
        request.execute(new JsonCallback<CommonResponse<GodCommentBean.EvaluateBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GodCommentBean.EvaluateBean>> response) {
                        // The data may be null; it is passed to the listener unchecked.
                        GodCommentBean.EvaluateBean data = response.body().getData();
                        listener.loadSuccess(data);
                    }

                    @Override
                    public void onError(Response<CommonResponse<GodCommentBean.EvaluateBean>> response) {
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }
}
