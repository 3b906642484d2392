/*
 * Deletes a single material item through ImageExamineModel and tells the view whether it worked,
 * through success or fail. cancleRequest cancels OkGo requests tagged with Urls.DEL_MATERIAL.
 */
package com.valronex.mine.mvp.presenter;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.mine.mvp.contract.ImageExamineContract;
import com.valronex.mine.mvp.modle.ImageExamineModel;
import com.lzy.okgo.OkGo;

public class ImageExaminePresenter extends BaseMvpPresenter<ImageExamineContract.ImageExamineView>
        implements ImageExamineContract.ImageExaminePresenter {
    private ImageExamineModel model = new ImageExamineModel();

    @Override
    public void delMaterial(String userMaterialId) {
        // No loading state is handled here; the view receives only the outcome.
        model.delMaterial(userMaterialId, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String string) {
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
        OkGo.getInstance().cancelTag(Urls.DEL_MATERIAL);
    }
}
