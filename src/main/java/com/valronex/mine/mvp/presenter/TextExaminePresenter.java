/*
 * Loads a user's materials, deletes entries and sends likes through TextExamineModel. The
 * callbacks capture uploadType and position and return them to the view unchanged, so results can
 * be matched to a list or row. Only delMaterial shows and dismisses loading. cancleRequest cancels
 * requests tagged with Urls.DEL_MATERIAL.
 */
package com.valronex.mine.mvp.presenter;

import chat.valronex.base.bean.GetCircleBean;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.mine.bean.PersonMeterialBean;
import com.valronex.mine.mvp.contract.ITextExamineContract;
import com.valronex.mine.mvp.modle.TextExamineModel;
import com.lzy.okgo.OkGo;

public class TextExaminePresenter extends BaseMvpPresenter<ITextExamineContract.ITextExamineView> implements ITextExamineContract.ITextExaminePresenter {

    private TextExamineModel model = new TextExamineModel();

    @Override
    public void loadData(int type, final int uploadType) {
        // uploadType is not sent to the model; it only tags the result for the view.
        model.loadData(type, new IRequestListener<PersonMeterialBean.DataBeanX>() {
            @Override
            public void loadSuccess(PersonMeterialBean.DataBeanX beanX) {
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
        // Loading shown here is dismissed on both outcomes.
        getView().showLoading();
        model.delMaterial(userMaterialId, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String string) {
                getView().dismissLoading();
                getView().delMaterialSuccess(position);
            }

            @Override
            public void loadError() {
                getView().dismissLoading();
            }
        });
    }

    @Override
    public void fabulous(String id, final boolean isFabulous, final int position) {
        // The returned like entry is not read; the view gets back the isFabulous flag and position
        // it passed in and decides from them which state to show.
        model.fabulous(id, new IRequestListener<GetCircleBean.CircleListBean.DataBean.FabulousListBean>() {
            @Override
            public void loadSuccess(GetCircleBean.CircleListBean.DataBean.FabulousListBean fabulousListBean) {
                getView().fabulousSuccess(isFabulous, position);
            }

            // A failed like request is ignored, and the view gets no callback.
            @Override
            public void loadError() {

            }
        });
    }

    @Override
    public void cancleRequest() {
        OkGo.getInstance().cancelTag(Urls.DEL_MATERIAL);
    }
}
