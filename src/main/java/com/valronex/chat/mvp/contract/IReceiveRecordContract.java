/*
 * Pairs a view and presenter for a parameterless fetch whose outcome reaches the view either as a
 * GetFromPacketListBean.DataBean on success or as a bare failure call with no details.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.GetFromPacketListBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface IReceiveRecordContract {

    interface IReceiveRecordView extends IBaseView {
        void getFromPacketListSuccess(GetFromPacketListBean.DataBean data);
        void getFromPacketListFail();
    }

    interface IReceiveRecordPresenter extends IBasePresenter<IReceiveRecordView> {
        void getFromPacketList();
    }
}
