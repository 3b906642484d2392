/*
 * Follows and unfollows a user through two GET requests keyed by attentionId, each gated by the
 * isRegister check inherited from BaseInterceptMode. When the server accepts a change, a RxbusBean
 * tagged event_god_attentnion is posted on the default RxBus. It carries a PageData built from the
 * id, name and head image, with status 1 for follow and 0 for unfollow, so subscribers can update
 * without refetching. The callback may be null in both methods, and the bus event is posted either
 * way.
 */
package com.valronex.comment.mvp.model;

import com.valronex.comment.bean.AttentnionBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.luck.picture.lib.rxbus2.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class BaseAttetnionModel extends BaseInterceptMode {

    /**
     * 提交关注的大神
     *
     * @param attentionId 大神关注
     * @param name
     * @param headImg
     * @param callback
     */
    public void insertGodAttention(final String attentionId, final String name, final String headImg, final IRequestListener<String> callback) {
        // If the profile check fails the method returns without telling the callback; isRegister
        // has already opened the inform screen.
        if (!isRegister()) {
            return;
        }
        OkGo.<CommonResponse<String>>get(Urls.INSERT_GOD_ATTENTION)
                .params("attentionId", attentionId)
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        if (callback != null) {
                            callback.loadSuccess(response.body().getData());
                        }
                        // Posted after the callback, so bus listeners see the new follow status 1
                        // even when no callback was given.
                        RxBus.getDefault().post(new RxbusBean("event_god_attentnion", new AttentnionBean.Page.PageData(attentionId, name, headImg, 1)));
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        Throwable throwable = response.getException();
                        // Only a CommonException carries a code. Any other throwable goes straight
                        // to the generic error path below.
                        if (throwable instanceof CommonException) {
                            String code = ((CommonException) throwable).getCode();
                            // code 3003 is treated as success
                            if (code != null && code.equals("3003")) {
                                if (callback != null) {
                                    // No payload exists on this path, so the callback receives
                                    // null and must cope with it.
                                    callback.loadSuccess(null);
                                }
                                RxBus.getDefault().post(new RxbusBean("event_god_attentnion", new AttentnionBean.Page.PageData(attentionId, name, headImg, 1)));
                                return;
                            }
                        }
                        // The base JsonCallback error handling runs only for failures other than
                        // the accepted code.
                        super.onError(response);
                        if (callback != null) {
                            callback.loadError();
                        }
                    }
                });
    }

    /**
     * 删除关注的大神
     *
     * @param attentionId 大神关注ID
     * @param name
     * @param headImg
     * @param callback
     */
    public void deleteGodAttention(final String attentionId, final String name, final String headImg, final IRequestListener<String> callback) {
        if (!isRegister()) {
            // Unlike insertGodAttention, a failed profile check here reports loadError to a
            // non-null callback.
            if (callback != null) {
                callback.loadError();
            }
            return;
        }
        OkGo.<CommonResponse<String>>get(Urls.DELETE_GOD_ATTENTION)
                .params("attentionId", attentionId)
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        if (callback != null) {
                            callback.loadSuccess(response.body().getData());
                        }
                        // Status 0 in the event marks the user as no longer followed.
                        RxBus.getDefault().post(new RxbusBean("event_god_attentnion", new AttentnionBean.Page.PageData(attentionId, name, headImg, 0)));
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        Throwable throwable = response.getException();
                        if (throwable instanceof CommonException) {
                            String code = ((CommonException) throwable).getCode();
                            // code 3003 is treated as success
                            if (code != null && code.equals("3003")) {
                                if (callback != null) {
                                    callback.loadSuccess(null);
                                }
                                RxBus.getDefault().post(new RxbusBean("event_god_attentnion", new AttentnionBean.Page.PageData(attentionId, name, headImg, 0)));
                                return;
                            }
                        }
                        super.onError(response);
                        if (callback != null) {
                            callback.loadError();
                        }
                    }
                });
    }
}
