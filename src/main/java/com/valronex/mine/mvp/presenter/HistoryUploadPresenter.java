/*
 * Loads a user's uploaded material list and deletes entries through HistoryUploadModel, then
 * reports each outcome to the view. The callbacks capture uploadType and position and hand them
 * back unchanged, so the view can tell which list or row a response belongs to.
 */
package com.valronex.mine.mvp.presenter;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.mine.bean.PersonMeterialBean;
import com.valronex.mine.mvp.contract.IHistoryUploadContract;
import com.valronex.mine.mvp.modle.HistoryUploadModel;
import com.lzy.okgo.OkGo;

public class HistoryUploadPresenter extends BaseMvpPresenter<IHistoryUploadContract.IHistoryUploadView> implements IHistoryUploadContract.IHistoryUploadPresenter {
    private HistoryUploadModel model = new HistoryUploadModel();

    @Override
    public void loadData(int type, int scene, final int uploadType) {
        model.loadData(type, scene, new IRequestListener<PersonMeterialBean.DataBeanX>() {
            @Override
            public void loadSuccess(PersonMeterialBean.DataBeanX beanX) {
                // uploadType is not sent to the model; it only tags the result for the view.
                getView().loadDataSuccess(beanX, uploadType);
            }

            @Override
            public void loadError() {
                getView().loadDataFail(uploadType);
            }
        });
    }

    @Override
    public void delMaterial(String userMaterialId, final int position) {
        model.delMaterial(userMaterialId, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String string) {
                // Reports the position the caller passed in, not an index from the server.
                getView().delMaterialSuccess(position);
            }

            @Override
            public void loadError() {
                getView().delmaterialFail();
            }
        });
    }

    @Override
    public void cancleRequest() {
        // Cancels OkGo requests tagged with Urls.DEL_MATERIAL.
        OkGo.getInstance().cancelTag(Urls.DEL_MATERIAL);
    }
}
