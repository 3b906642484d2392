/*
 * Saves a profile name and image like InformEditPresenter, but the branch is chosen by isSystem.
 * If it is true, the user's head image from UserUtils is saved with no upload. If it is false,
 * file is uploaded and the first returned source is saved. Loading is shown once at the start and
 * dismissed when the save ends or the upload fails.
 */
package com.valronex.comment.mvp.presenter;

import android.util.Log;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.comment.mvp.contract.IInformContract;
import com.valronex.comment.mvp.model.BaseInformModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.UserUtils;

import java.util.List;

public class InformPresenter extends BaseMvpPresenter<IInformContract.InformView> implements IInformContract.InformPresenter {

    private BaseInformModel model = new BaseInformModel();

    @Override
    public void cancleRequest() {
    }

    @Override
    public void setGodInform(String godCommentName, ResourcesBean file, boolean isSystem) {
        getView().showLoading();
        if(isSystem) {
            setGodInform(godCommentName, UserUtils.getUserHeadImage());
        } else {
            model.uploadResource(file, new IRequestListener<List<ResourcesBean>>() {
                @Override
                public void loadSuccess(List<ResourcesBean> bean) {
                    Log.d(TAG, "SetPasswordModel loadSuccess: ");
                    // Only the entry at index 0 is used, so any further upload results are
                    // ignored.
                    setGodInform(godCommentName, bean.get(0).getSource());
                }

                @Override
                public void loadError() {
                    getView().dismissLoading();
                }
            }, 0, 0);
        }
    }

    /**
     * Shared final step. Success both dismisses loading and calls success on the view; an error
     * only dismisses loading.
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
