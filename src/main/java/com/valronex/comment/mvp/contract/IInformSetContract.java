/*
 * The presenter exposes one request with no parameters, findGodUsDetail. The view has one result
 * method, updateloadData, which takes a PersonDetailBean.
 */
package com.valronex.comment.mvp.contract;

import com.valronex.comment.bean.PersonDetailBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface IInformSetContract {
    interface IInformSetView extends IBaseView {
        void updateloadData(PersonDetailBean data);
    }

    interface IInformPresenter extends IBasePresenter<IInformSetContract.IInformSetView> {
        void findGodUsDetail();
    }
}
