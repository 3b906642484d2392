/*
 * Sends a complaint as a form POST with the target id, the two type codes, the text, the current
 * user's id from UserUtils and the image URLs as one string. It extends UploadModel, so the same
 * object can upload images with uploadResource before calling complaint.
 */
package chat.valronex.base.mvp.model;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class ComplaintUploadModel extends UploadModel {


    public void complaint(String complaintId, int type, int complaintType, String content, String urls, final IRequestListener<String> iRequestListener) {
        // Tagged with its own URL, so OkGo can cancel it by that tag. The server's data string
        // goes to loadSuccess, and any error only calls loadError.
        OkGo.<CommonResponse<String>>post(Urls.COMPLAINT).tag(Urls.COMPLAINT).params("complaintId", complaintId)
                .params("type", type)
                .params("complaintType", complaintType)
                .params("content", content)
                .params("userId", UserUtils.getUserId())
                .params("complaintImgUrl", urls)
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        iRequestListener.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        super.onError(response);
                        iRequestListener.loadError();
                    }
                });
    }
}
