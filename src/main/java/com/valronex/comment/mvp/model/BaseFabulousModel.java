/*
 * Sends a like toggle as a POST with the target id, type, flag and current user id, and turns the
 * server's reply message into a status for the listener. The result is decided by matching text
 * rather than a field. A message containing 成功 gives status 1 and one containing 取消 gives 0.
 * Anything else, or a null message, goes to loadError. The callback is used without a null check,
 * so it must not be null.
 */
package com.valronex.comment.mvp.model;

import com.valronex.comment.bean.FabulousBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class BaseFabulousModel extends BaseInterceptMode {
    /**
     * 点赞
     * @param paramOneId 被操作的对象ID
     * @param type  类型
     * @param flag  标志
     * @param callback
     */
    public void insertGodFabulous(final String paramOneId, final int type, final int flag, final IRequestListener<FabulousBean> callback) {
        if (!isRegister()) {
            return;
        }
        OkGo.<CommonResponse<FabulousBean>>post(Urls.INSERT_GOD_FABULOUS)
                .params("fabulousId", paramOneId)
                .params("type", type)
                .params("flag", flag)
                .params("userId",UserUtils.getUserId())
                .execute(new JsonCallback<CommonResponse<FabulousBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<FabulousBean>> response) {
                        String message = response.body().getMessage();
                        if (message == null){
                            callback.loadError();
                            return;
                        }
                        int status = -1;
                        // 成功 is tested first, so a message containing both words yields 1.
                        if(message.contains("成功")){
                            status = 1;
                        }else if(message.contains("取消")){
                            status = 0;
                        }
                        if (status == -1) {
                            callback.loadError();
                            return;
                        }
                        // loadStatus receives the derived status together with the returned
                        // FabulousBean.
                        callback.loadStatus(status,response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<FabulousBean>> response) {
                        super.onError(response);
                        callback.loadError();
                    }
                });
    }
}
