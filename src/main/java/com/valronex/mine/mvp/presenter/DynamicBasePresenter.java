/*
 * Loads pages of material for a given type and likes single items, forwarding results to the view
 * through DynamicBaseModel's asynchronous listeners.
 */
package com.valronex.mine.mvp.presenter;

import chat.valronex.base.bean.GetCircleBean;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.mine.bean.MaterialBean;
import com.valronex.mine.mvp.contract.IDynamicBaseContract;
import com.valronex.mine.mvp.modle.DynamicBaseModel;

public class DynamicBasePresenter extends BaseMvpPresenter<IDynamicBaseContract.IDynamicBaseView> implements IDynamicBaseContract.IDynamicBasePresenter {
    private DynamicBaseModel model = new DynamicBaseModel();

    @Override
    public void loadData(int type, int page, int uploadType) {
        // Only type and page reach the model; uploadType is echoed back on both success and
        // failure so the view can tell which request the reply answers.
        model.loadData(type, page, new IRequestListener<MaterialBean.DataBeanX>() {
            @Override
            public void loadSuccess(MaterialBean.DataBeanX res) {
                getView().loadDataSuccess(res, uploadType);
            }

            @Override
            public void loadError() {
                getView().loadDataFail(uploadType);
            }
        });
    }

    @Override
    public void fabulous(String circleId, boolean isFabulous, int position) {
        // isFabulous and position are not sent; they are returned to the view on success, while a
        // failure is ignored and the view keeps its state.
        model.fabulous(circleId, new IRequestListener<GetCircleBean.CircleListBean.DataBean.FabulousListBean>() {
            @Override
            public void loadSuccess(GetCircleBean.CircleListBean.DataBean.FabulousListBean res) {
                getView().fabulousSuccess(isFabulous, position);
            }

            @Override
            public void loadError() {
            }
        });
    }
}
