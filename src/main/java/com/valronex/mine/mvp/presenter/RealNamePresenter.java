/*
 * Performs identity verification. uploadImage shows loading and uploads the front and back ID card
 * images together. It then passes their returned sources, with the card number and name, to
 * addIdentityName, which submits them and dismisses loading. The order of the images matters
 * because the upload results are read by position.
 */
package com.valronex.mine.mvp.presenter;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.mine.mvp.contract.IRealNameContract;
import com.valronex.mine.mvp.modle.RealNameModel;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

public class RealNamePresenter extends BaseMvpPresenter<IRealNameContract.IRealNameView> implements IRealNameContract.IRealNamePresenter {

    private RealNameModel model = new RealNameModel();

    @Override
    public void uploadImage(final String identityCardNo, final String name, ResourcesBean front, ResourcesBean back) {
        getView().showLoading();
        // Front is added before back, so index 0 of the result is read as the front image and
        // index 1 as the back image.
        final List<ResourcesBean> lists = new ArrayList<>();
        lists.add(front);
        lists.add(back);
        model.uploadResource(lists, new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> resourcesBeans) {
                // Proceeds only when the response has one entry per submitted image, here two.
                if (resourcesBeans != null && resourcesBeans.size() == lists.size()) {
                    String front = resourcesBeans.get(0).getSource();
                    String backs = resourcesBeans.get(1).getSource();
                    addIdentityName(identityCardNo, name, front, backs);
                }
            }

            @Override
            public void loadError() {
                getView().dismissLoading();
            }
        }, 0, 0);
    }

    @Override
    public void cancleRequest() {
        // Cancels OkGo requests tagged with Urls.ADD_IDENTITY_NAME.
        OkGo.getInstance().cancelTag(Urls.ADD_IDENTITY_NAME);
    }

    /**
     * Public, so it can be called with image sources that are already uploaded; it dismisses
     * loading on both outcomes.
     */
    public void addIdentityName(String identityCardNo, String name, String front, String back) {
        model.addIdentityName(identityCardNo, name, front, back, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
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
