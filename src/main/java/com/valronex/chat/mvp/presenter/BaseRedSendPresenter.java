/*
 * Presenter for sending a red packet through two server calls in BaseSendRedModel. alipayPackge
 * sends an AlipayPackgeRequest and hands the returned string to the view. insertRedPacket records
 * the packet from a PayResult with its count, type and message. Failures in either call are
 * swallowed, and the view only hears about success.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.request.AlipayPackgeRequest;
import com.valronex.chat.mvp.contract.BaseRedSendContract;
import com.valronex.chat.mvp.model.BaseSendRedModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.lib.alipay.PayResult;

public class BaseRedSendPresenter extends BaseMvpPresenter<BaseRedSendContract.IRedSendView> implements BaseRedSendContract.IRedSendPresenter {
    private BaseSendRedModel model = new BaseSendRedModel();
    @Override
    public void alipayPackge(AlipayPackgeRequest request) {
        model.alipayPackge(request, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String data) {
                getView().getAlipayPackgeSuccess(data);
            }

            // Errors stop here with no view callback.
            @Override
            public void loadError() {
            }
        });
    }

    @Override
    public void insertRedPacket(PayResult payResult,int totalNumber,int packetType ,String message) {
        model.insertRedPacket(payResult,totalNumber,packetType,message, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String data) {
                getView().insertRedPacketSuccess(data);
            }

            // As above, a failed insert gives the view no callback.
            @Override
            public void loadError() {
            }
        });
    }
}
