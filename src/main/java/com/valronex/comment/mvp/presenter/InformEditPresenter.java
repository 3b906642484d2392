/*
 * Saves a profile name and image in up to two requests. When a new image is given, it is uploaded
 * first and the returned source is saved. Otherwise the current image from
 * UserUtils.getGodCommentImgurl is saved unchanged. The loading indicator shown at the start is
 * dismissed when the save succeeds or fails, or when the upload fails.
 */
package com.valronex.comment.mvp.presenter;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.comment.mvp.contract.IInformEditContract;
import com.valronex.comment.mvp.model.BaseInformModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.UserUtils;

import java.util.List;

public class InformEditPresenter extends BaseMvpPresenter<IInformEditContract.InformEditView> implements IInformEditContract.InformEditPresenter {

    private BaseInformModel model = new BaseInformModel();

    @Override
    public void cancleRequest() {

    }

    @Override
    public void setGodInform(String godCommentName, ResourcesBean resourcesBean) {
        getView().showLoading();
        if(resourcesBean != null) {
            model.uploadResource(resourcesBean, new IRequestListener<List<ResourcesBean>>() {
                @Override
                public void loadSuccess(List<ResourcesBean> bean) {
                    // Only the source of the first uploaded resource is saved as the image.
                    setGodInform(godCommentName, bean.get(0).getSource());
                }

                @Override
                public void loadError() {
                    getView().dismissLoading();
                }
            }, 0, 0);
        } else {
            setGodInform(godCommentName, UserUtils.getGodCommentImgurl());
        }

    }

    /**
     * Final step shared by both paths. Success dismisses loading and calls success on the view; an
     * error only dismisses loading.
     */
    private void setGodInform(String godCommentName, String imgUrl) {
        model.setGodInform(godCommentName, imgUrl, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String userId) {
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
