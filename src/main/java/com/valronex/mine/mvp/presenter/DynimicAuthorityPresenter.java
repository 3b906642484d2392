/*
 * Fetches the contacts attached to a material's visibility filter and hands the list, or a
 * failure, to the view, which must still be attached when the reply arrives.
 */
package com.valronex.mine.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.mine.mvp.contract.IDynimicAuthorityContract;
import com.valronex.mine.mvp.modle.DynamicAuthorityModel;

import java.util.List;

public class DynimicAuthorityPresenter extends BaseMvpPresenter<IDynimicAuthorityContract.IAuthorityView> implements IDynimicAuthorityContract.IAuthorityPresenter {
    private DynamicAuthorityModel model = new DynamicAuthorityModel();

    @Override
    public void selectCircleFilter(int materialId) {
        model.selectCircleFilter(materialId, new IRequestListener<List<ContactSortBean>>() {
            @Override
            public void loadSuccess(List<ContactSortBean> res) {
                getView().loadSuccess(res);
            }

            @Override
            public void loadError() {
                // The listener's default loadError runs first, then the view is told that the load
                // failed.
                super.loadError();
                getView().loadFail();
            }
        });
    }
}
