/*
 * Fetches the current user's blacklist and removes one entry from it, identifying the user by the
 * id stored in UserUtils. Each call posts numeric ids, forwards the server data to the listener on
 * success and calls loadError on any failure.
 */
package com.valronex.mine.mvp.modle;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.bean.BlackListBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class BlackListModel{

    /**
     * 获取黑名单
     * @param listener
     */
    public void getBlackList(final IRequestListener<List<BlackListBean>> listener){
        OkGo.<CommonResponse<List<BlackListBean>>>post(Urls.FIND_BLACK_LIST)
                .params("userId",Long.parseLong(UserUtils.getUserId()))
                .execute(new JsonCallback<CommonResponse<List<BlackListBean>>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<List<BlackListBean>>> response) {
                        // The list is passed on as returned, so it may be null when the server
                        // sends no data.
                        listener.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<List<BlackListBean>>> response) {
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }

    /**
     * 删除黑名单
     * @param blackId
     * @param listener
     */
    public void deleteBlacklist(String blackId, final IRequestListener<String> listener){
        OkGo.<CommonResponse<String>>post(Urls.DELETE_BLACK_LIST)
                .params("userId",Long.parseLong(UserUtils.getUserId()))
                .params("blackId",Long.parseLong(blackId))
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        listener.loadSuccess(response.body().getData());
                    }
                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }
}
