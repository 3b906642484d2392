/*
 * Presenter that uploads text content through UploadTextModel, showing the view's loading state
 * first and then reporting success or failure; cancleRequest aborts in-flight OkGo requests for
 * the add-material URL.
 */
package com.valronex.mine.mvp.presenter;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.mine.mvp.contract.IUploadTextContract;
import com.valronex.mine.mvp.modle.UploadTextModel;
import com.lzy.okgo.OkGo;

public class UploadTextPresenter extends BaseMvpPresenter<IUploadTextContract.IUploadTextView> implements IUploadTextContract.IUploadTextPresenter {

    private UploadTextModel model = new UploadTextModel();


    @Override
    public void uploadText(String content) {
        // Loading is shown before the request starts; this presenter never hides it, so success()
        // and fail() are the view's only cue that the request has ended.
        getView().showLoading();
        model.uploadText(content, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String bean) {
                getView().success();
            }

            @Override
            public void loadError() {
                getView().fail();
            }
        });
    }

    @Override
    public void cancleRequest() {
        // Cancels every OkGo request tagged with Urls.ADD_MATERIAL, so it only stops the upload if
        // the model tags its request with that URL.
        OkGo.getInstance().cancelTag(Urls.ADD_MATERIAL);
    }
}
