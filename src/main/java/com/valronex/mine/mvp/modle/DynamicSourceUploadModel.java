/*
 * Uploads a list of resources to the material library as one JSON request body and reports the
 * server's returned string, or an error, to the listener.
 */
package com.valronex.mine.mvp.modle;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.mvp.model.UploadModel;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.bean.request.AddMaterialRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * @description : 文件上传Model
 */

public class DynamicSourceUploadModel extends UploadModel {

    public void sourceUpload(int type, List<ResourcesBean> data, final IRequestListener<String> listener){
        // The resource list is serialized to a JSON string and nested inside the request object,
        // which is serialized again; the second argument is the constant 1, and the user id must
        // parse as a long.
        AddMaterialRequest mAddMaterialRequest = new AddMaterialRequest(type, 1, JsonUtil.toJson(data), Long.parseLong(UserUtils.getUserId()));
        // The endpoint URL doubles as the tag, so pending uploads can be cancelled by it.
        OkGo.<CommonResponse<String>>post(Urls.ADD_MATERIAL)
                .tag(Urls.ADD_MATERIAL)
                .upJson(JsonUtil.toJson(mAddMaterialRequest))
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        String id = response.body().getData();
                        listener.loadSuccess(id);
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        super.onError(response);
                        listener.loadError();
                    }

                });
    }


}
