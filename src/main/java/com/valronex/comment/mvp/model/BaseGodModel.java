/*
 * Loads first-level comments and their child replies with paged POST requests, and deletes the
 * user's own comment. Two separate public counters track the page for each list, so top-level and
 * child paging do not interfere. However, all child lists loaded through one instance share
 * childrenPageNumber. Failures roll the relevant counter back so the next load-more retries that
 * page. Deleting requires the profile check from BaseInterceptMode and sends an
 * UpdateGodEvaluateBean as a JSON body.
 */
package com.valronex.comment.mvp.model;

import com.valronex.comment.bean.ChildrenCommentBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.bean.SubCommentBean;
import com.valronex.comment.bean.request.UpdateGodEvaluateBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class BaseGodModel extends BaseInterceptMode {
    /**
     * Top-level page counter. A refresh resets it to 0 and each call increments it before sending,
     * so the first page sent is 1.
     */
    public int pageNumber;
    /**
     * Child-reply page counter. It starts at 1, a refresh also sets it to 1, and each call
     * increments it before sending, so the pageNumber sent is always at least 2.
     */
    public int childrenPageNumber = 1;

    /**
     * 获取大神留言评论一级列表数据
     *
     * @param flag     1:刷新 0:加载
     * @param type     类型
     * @param id       ID
     * @param callback
     */
    public void findGodEvaluate(int flag, int type, String id, final IRequestListener<List<GodCommentBean.EvaluateBean>> callback) {
        if (flag == 1) {
            pageNumber = 0;
        }
        pageNumber++;
        OkGo.<CommonResponse<SubCommentBean>>post(Urls.FIND_GOD_EVALUATE)
                .params("type", type)
                .params("userId", UserUtils.getUserId())
                .params("id", id)
                .params("pageSize", 20)
                .params("pageNumber", pageNumber)
                .execute(new JsonCallback<CommonResponse<SubCommentBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<SubCommentBean>> response) {
                        SubCommentBean godCommentBeans = response.body().getData();
                        // A null data field is reported to the listener as loadError.
                        if (godCommentBeans != null) {
                            callback.loadSuccess(godCommentBeans.getGodEvaluateList());
                        } else {
                            callback.loadError();
                        }

                    }

                    @Override
                    public void onError(Response<CommonResponse<SubCommentBean>> response) {
                        super.onError(response);
                        // Undo the increment so a retry asks for the same page; e.g. a failed page
                        // 3 leaves the counter at 2.
                        pageNumber--;
                        callback.loadStatus(response.getException());
                    }
                });
    }

    /**
     * 获取大神留言内容子评论
     *
     * @param flag       1:刷新 0:加载
     * @param evaluateId
     * @param callback
     */
    public void findChildrenEvaluateByEid(int flag, final String evaluateId, final IRequestListener<List<GodCommentBean.EvaluateBean>> callback) {
        if (flag == 1) {
            childrenPageNumber = 1;
        }
        childrenPageNumber++;
        OkGo.<CommonResponse<ChildrenCommentBean>>post(Urls.CHILDREN_EVALUATE_BY_EID)
                .params("evaluateId", evaluateId)
                .params("pageNumber", childrenPageNumber)
                .params("pageSize", 10)
                .execute(new JsonCallback<CommonResponse<ChildrenCommentBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<ChildrenCommentBean>> response) {
                        ChildrenCommentBean godCommentBeans = response.body().getData();
                        if (godCommentBeans != null) {
                            callback.loadSuccess(godCommentBeans.getGodEvaluateList());
                        } else {
                            // Here null data also rolls the counter back, just like a network
                            // error does.
                            childrenPageNumber--;
                            callback.loadError();
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<ChildrenCommentBean>> response) {
                        super.onError(response);
                        childrenPageNumber--;
                        callback.loadError();
                    }
                });
    }

    /**
     * 删除自己的评论
     *
     * @param evaluateId 删除的评论ID
     * @param callback
     */
    public void delete(String evaluateId, final IRequestListener<GodCommentBean.EvaluateBean> callback) {
        // When the profile check fails, return with no callback.
        if (!isRegister()) {
            return;
        }
        UpdateGodEvaluateBean bean = new UpdateGodEvaluateBean(evaluateId, 1);
        // The bean is serialized with JsonUtil and sent as the raw JSON request body rather than
        // as form parameters.
        OkGo.<CommonResponse<GodCommentBean.EvaluateBean>>post(Urls.UPDATE_GOD_EVALUATE)
                .upJson(JsonUtil.toJson(bean))
                .execute(new JsonCallback<CommonResponse<GodCommentBean.EvaluateBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GodCommentBean.EvaluateBean>> response) {
                        callback.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<GodCommentBean.EvaluateBean>> response) {
                        super.onError(response);
                        callback.loadStatus(response.getException());
                    }
                });
    }
}
