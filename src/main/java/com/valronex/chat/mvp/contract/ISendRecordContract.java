/*
 * Has the same shape as the receive-record contract but uses GetToPacketListBean: a parameterless
 * fetch whose outcome reaches the view as a DataBean on success or as a bare failure call.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.GetToPacketListBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface ISendRecordContract {

    interface ISendRecordView extends IBaseView {
         void getToPacketListSuccess(GetToPacketListBean.DataBean data);
        void getToPacketListFail();
    }

    interface ISendRecordPresenter extends IBasePresenter<ISendRecordView> {
        void getToPacketList();
    }
}
