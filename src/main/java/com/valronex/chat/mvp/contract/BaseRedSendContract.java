/*
 * Contract for sending red packets. The presenter requests an Alipay package and inserts a red
 * packet from a PayResult. The view gets a String result for each of these calls.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.request.AlipayPackgeRequest;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.lib.alipay.PayResult;

/**
 * 类说明
 */
public interface BaseRedSendContract {

    interface IRedSendView extends IBaseView{
        void getAlipayPackgeSuccess(String str);

        void insertRedPacketSuccess(String str);
    }

    interface IRedSendPresenter extends IBasePresenter<IRedSendView>{
        void alipayPackge(AlipayPackgeRequest alipayPackge);

        void insertRedPacket(PayResult payResult, int type, int amount, String userId);
    }
}
