/*
 * Pairs a transfer view with a presenter taking a receiver id, a PayResult, a type and two
 * strings. The view hears either success with a trade number and amount, or a bare failure.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.lib.alipay.PayResult;

public interface ITransferContract {
    interface ITransferView extends IBaseView {
        void success(String tradeNo, String amount);
        void fail();
    }

    interface ITransferPresenter extends IBasePresenter<ITransferView> {
        void transfer(String receiveUserId, PayResult result, int type, String red, String amount);
    }
}
