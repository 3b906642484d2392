/*
 * Updates a user's profile information, optionally with a new head image. uploadHeadImage measures
 * the local image, uploads it, and writes the returned source into the request. It then hands the
 * request to changePassword, which submits it and returns it to the view on success. The same
 * request object is mutated in the first step and submitted in the second.
 */
package com.valronex.mine.mvp.presenter;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.ResourceUtils;
import com.valronex.mine.bean.request.InformationRequest;
import com.valronex.mine.mvp.contract.InformationContract;
import com.valronex.mine.mvp.modle.InformationModel;

import java.util.List;

public class InformationPresenter extends BaseMvpPresenter<InformationContract.InformationView> implements InformationContract.InformationPresenter {

    private InformationModel model = new InformationModel();

    @Override
    public void uploadHeadImage(final InformationRequest request, String headImgurl) {
        ResourcesBean resource = new ResourcesBean(headImgurl);
        // Width and height come back as an array, with index 0 as width and index 1 as height, and
        // are sent along with the upload.
        int[] ints = ResourceUtils.getImageWidthHeight(headImgurl);
        resource.setWidth(ints[0]);
        resource.setHeight(ints[1]);
        model.uploadResource(resource, new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> resourcesBeans) {
                // Only the first returned resource is read, because a single image was uploaded.
                String s = resourcesBeans.get(0).getSource();
                request.setHeaderImgUrl(s);
                // Chaining here means the profile data is submitted only after the new image
                // source has been set on the request.
                changePassword(request);

            }

            @Override
            public void loadError() {
                getView().dismissLoading();
            }
        }, 0, 0);
    }

    @Override
    public void changePassword(final InformationRequest request) {
        model.changePassword(request, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
                // Passes back the same request object that was submitted, including any head image
                // source set above.
                getView().success(request);
            }

            @Override
            public void loadError() {
                getView().dismissLoading();
            }
        });
    }
}
