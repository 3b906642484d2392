/*
 * Publishes a new god comment. It builds a POST with the text, an optional file URL, the order
 * flag and the current user's id, then shows a success toast and hands the created record to the
 * listener. Failures give only loadError.
 */
package com.valronex.comment.mvp.model;

import android.text.TextUtils;

import chat.valronex.base.mvp.model.UploadModel;

import com.valronex.comment.bean.CreateGodBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class PushModel extends UploadModel {

    public void createGodComment(String context,int orderFlag,String fileUrl, final IRequestListener<CreateGodBean> listener){
       PostRequest request = OkGo.post(Urls.INSERT_GOD_COMMENT);
       // A null or empty text is still sent, as an empty context, so that field is always present
       // in the request.
       if(!TextUtils.isEmpty(context)){
           request.params("context",context);
       }else {
           request.params("context","");
       }
       // Unlike context, fileUrl is left out of the request entirely when it is null or empty.
       if (!TextUtils.isEmpty(fileUrl)){
           request.params("fileUrl",fileUrl);
       }
       // createdBy is read from UserUtils when the request is built; the caller does not supply
       // it.
       request.params("orderFlag",orderFlag)
               .params("createdBy", UserUtils.getUserId())
               .execute(new JsonCallback<CommonResponse<CreateGodBean>>() {
                   @Override
                   public void onSuccess(Response<CommonResponse<CreateGodBean>> response) {
                     // The toast is shown before the listener runs, on every successful response,
                     // whatever its data.
                     ToastUtils.showShort("发表成功");
                     CreateGodBean createGodBean=response.body().getData();
                     listener.loadSuccess(createGodBean);
                   }

                   @Override
                   public void onError(Response<CommonResponse<CreateGodBean>> response) {
                       super.onError(response);
                       listener.loadError();
                   }
               });
    }
}
