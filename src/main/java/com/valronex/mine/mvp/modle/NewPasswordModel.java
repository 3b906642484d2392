/*
 * Changes a user's password with a POST to the user-update endpoint, under a wait dialog keyed by
 * "newPassword". Success and error reach the listener, and so does dialog cancellation, which is
 * reported as loadError after a toast.
 */
package com.valronex.mine.mvp.modle;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.DialogCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class NewPasswordModel {

    public void newPassword(String userId, String newPassword, final IRequestListener<String> listener) {
        // The tag and the DialogCallback key are the same string, which pairs the dialog with this
        // request.
        OkGo.<CommonResponse<String>>post(Urls.UPDATE_USER).tag("newPassword")
            .params("id",Long.parseLong(userId))
            .params("password",newPassword)
            .execute(new DialogCallback<CommonResponse<String>>("正在加载请稍候","newPassword") {
                     @Override
                     public void onSuccess(Response<CommonResponse<String>> response) {
                            listener.loadSuccess(response.body().getData());
                     }

                     @Override
                     public void onError(Response<CommonResponse<String>> response) {
                         super.onError(response);
                         listener.loadError();
                     }

                     @Override
                     public void cancleRequst() {
                         super.cancleRequst();
                         ToastUtils.showShort("取消请求");
                         listener.loadError();
                     }
                 });
    }
}
