/*
 * Files a complaint and, depending on the size of the image list, first uploads the attached
 * images. uploadImage shows the loading view, turns the LocalMedia list into ResourcesBean entries
 * and uploads them. It then serialises the returned beans to JSON and passes that text to
 * complaint as the resource content. Every path ends by dismissing the loading view, and only a
 * successful complaint request calls the view's success.
 */
package chat.valronex.base.mvp.presenter;

import android.util.Log;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.mvp.contract.IComplaintUploadContract;
import chat.valronex.base.mvp.model.ComplaintUploadModel;
import chat.valronex.base.utils.ResourcesHelper;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.JsonUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ComplaintUploadPresenter extends BaseMvpPresenter<IComplaintUploadContract.IComplaintUploadView>
        implements IComplaintUploadContract.IComplaintUploadPresenter {
    private ComplaintUploadModel model = new ComplaintUploadModel();

    @Override
    public void uploadImage(String complainedId, int markId, int type, String complaintReason, List<LocalMedia> imageList) {
        getView().showLoading();
        if (imageList != null && imageList.size() > 1) {
            // ResourcesHelper builds the list handed to the upload from the picked media.
            List<ResourcesBean> resourcesBeanList = new ResourcesHelper.Builder().type(0).data(imageList).build().obtainList();
            model.uploadResource(resourcesBeanList, new IRequestListener<List<ResourcesBean>>() {
                @Override
                public void loadSuccess(List<ResourcesBean> objects) {
                    // An empty or null upload result stops here: the loading view is closed and no
                    // complaint is sent.
                    if (objects == null || objects.size() <= 0) {
                        getView().dismissLoading();
                    } else {
                        // The uploaded beans travel as one JSON string in the complaint's
                        // resourceUrl argument.
                        String content = JsonUtil.toJson(objects);
                        complaint(complainedId, markId, type, complaintReason, content);
                        Log.d(TAG, "loadSuccess:bean = " + JsonUtil.toJson(objects));
                    }
                }

                @Override
                public void loadError() {
                    getView().dismissLoading();
                }
            }, 0, 0);
        } else {
            // This branch skips the upload and sends the complaint with null resource content.
            complaint(complainedId, markId, type, complaintReason, null);
        }
    }

    /**
     * Both branches end here; the loading view opened by uploadImage is closed on either outcome.
     */
    private void complaint(String complainedId, int markId, int type, String complaintReason, String resourceUrl) {
        model.complaint(complainedId, markId, type, complaintReason, resourceUrl, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String res) {
                getView().dismissLoading();
                getView().success();
            }

            @Override
            public void loadError() {
                getView().dismissLoading();
            }
        });
    }
}
