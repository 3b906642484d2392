/*
 * Presenter that asks its model for the packet-list record and routes the outcome to the view,
 * which receives the DataBean on success or a no-argument failure call on error. The call returns
 * at once, and the view learns the result only through these callbacks.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.GetToPacketListBean;
import com.valronex.chat.mvp.contract.ISendRecordContract;
import com.valronex.chat.mvp.model.SendRecordModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

public class SendRecordPresenter extends BaseMvpPresenter<ISendRecordContract.ISendRecordView> implements ISendRecordContract.ISendRecordPresenter{
    private SendRecordModel model=new SendRecordModel();
    @Override
    public void getToPacketList() {
        model.getToPacketList(new IRequestListener<GetToPacketListBean.DataBean>(){
            @Override
            public void loadSuccess(GetToPacketListBean.DataBean bean) {
                getView().getToPacketListSuccess(bean);
            }
            @Override
            public void loadError() {
                getView().getToPacketListFail();
            }
        });
    }

}
