/*
 * Fetches the current profile detail through InformSetModel and passes the PersonDetailBean to the
 * view. Only loadSuccess is overridden here.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.bean.PersonDetailBean;
import com.valronex.comment.mvp.contract.IInformSetContract;
import com.valronex.comment.mvp.model.InformSetModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

public class InformSetPresenter extends BaseMvpPresenter<IInformSetContract.IInformSetView> implements IInformSetContract.IInformPresenter {


    private InformSetModel model = new InformSetModel();

    @Override
    public void findGodUsDetail() {
        model.findGodUsDetail(new IRequestListener<PersonDetailBean>() {
            @Override
            public void loadSuccess(PersonDetailBean bean) {
                getView().updateloadData(bean);
            }
        });
    }
}
