/*
 * Fetches the list of received packets through ReceiveRecordModel and reports the outcome to the
 * view. On success the view gets the data bean; on error it gets a failure call with no details,
 * so the view is told in both cases.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.GetFromPacketListBean;
import com.valronex.chat.mvp.contract.IReceiveRecordContract;
import com.valronex.chat.mvp.model.ReceiveRecordModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

public class ReceiveRecordPresenter extends BaseMvpPresenter<IReceiveRecordContract.IReceiveRecordView> implements IReceiveRecordContract.IReceiveRecordPresenter {

    private ReceiveRecordModel model = new ReceiveRecordModel();

    @Override
    public void getFromPacketList() {
        model.getFromPacketList(new IRequestListener<GetFromPacketListBean.DataBean>() {
            @Override
            public void loadSuccess(GetFromPacketListBean.DataBean o) {
                getView().getFromPacketListSuccess(o);
            }

            @Override
            public void loadError() {
                getView().getFromPacketListFail();
            }
        });
    }

}
