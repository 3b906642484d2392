/*
 * Publishes a new circle post and increments a post's share count, each as one OkGo POST whose
 * outcome goes to an IRequestListener; publishing reports the new post's id as a string.
 */
package com.valronex.mine.mvp.modle;

import chat.valronex.base.bean.IdBean;
import chat.valronex.base.mvp.model.UploadModel;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.mine.bean.request.SendCircleBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class DynamicModel extends UploadModel {
    public static final String TAG = "DynamicModel";

    /**
     * Fields are encoded before sending: file and voice URLs become JSON text only when present,
     * otherwise null is passed, and the mention list goes through StringUtil.dataToString. The
     * allow type is sent under the name lookType.
     */
    public void sendCircle(SendCircleBean sendCircleBean,final IRequestListener<String> listener) {
        // The tag "DynamicActivity" lets OkGo cancel this request through cancelTag with that
        // string.
        OkGo.<CommonResponse<IdBean>>post(Urls.INSET_CIRCLE)
                .tag("DynamicActivity")
                .params("orderFlag", sendCircleBean.getOrderFlag())
                .params("fileUrl", sendCircleBean.getFileUrl() == null ? null : JsonUtil.toJson(sendCircleBean.getFileUrl()))
                .params("voiceUrl", sendCircleBean.getVoiceUrl() == null ? null : JsonUtil.toJson(sendCircleBean.getVoiceUrl()))
                .params("context", sendCircleBean.getContext())
                .params("address", sendCircleBean.getAddress())
                .params("coordinate", sendCircleBean.getCoordinate())
                .params("ait", StringUtil.dataToString(sendCircleBean.getAitList()))
                .params("type", sendCircleBean.getType())
                .params("createdBy", sendCircleBean.getCreatedBy())
                .params("lookType", sendCircleBean.getAllowType())
                .execute(new JsonCallback<CommonResponse<IdBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<IdBean>> response) {
                        IdBean id = response.body().getData();
                        // A response with no IdBean is treated as a failure; otherwise only its id
                        // is passed on.
                        if (id == null) {
                            listener.loadError();
                        } else {
                            listener.loadSuccess(id.getId());
                        }
                    }
                    @Override
                    public void onError(Response<CommonResponse<IdBean>> response) {
                        // Request failures end in loadError as well, so callers see either an id
                        // or an error.
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }

    /**
     * 转发增加
     * @param id 朋友圈id
     */
    public void addShareNum(long id, final IRequestListener<String> listener){
        // The post id is sent as a long; the server's data string is passed on unchanged, and
        // failures reach loadError.
        OkGo.<CommonResponse<String>>post(Urls.ADD_SHARE_NUM)
                .params("id", id)
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        String result = response.body().getData();
                        listener.loadSuccess(result);
                    }
                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }
}
