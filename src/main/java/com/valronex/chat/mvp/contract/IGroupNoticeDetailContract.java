/*
 * Empty contract: the notice-detail view and presenter add nothing to IBaseView and
 * IBasePresenter.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface IGroupNoticeDetailContract {


    interface IGroupNoticeDetailView extends IBaseView{

    }

    interface IGroupNoticeDetailPresenter extends IBasePresenter<IGroupNoticeDetailView>{

    }
}
