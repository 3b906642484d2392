/*
 * Completes a money transfer after the Alipay client returns a PayResult. It checks the payment
 * status, parses the result JSON and posts the trade number to the transfer endpoint, together
 * with the sender, recipient, amount, remark and type. The server reply goes to loadSuccess. A bad
 * status, a failed parse or a failed request each end in loadError.
 */
package com.valronex.chat.mvp.model;

import android.text.TextUtils;

import com.valronex.chat.bean.AliResultTransferBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.DialogCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.lib.alipay.PayResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class TransferModel {
    public void transfer(String amount, PayResult payResult, String toUserId, String remark,
                         int type, final IRequestListener<String> listener) {
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // resultStatus 为9000代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            AliResultTransferBean alipayAccountTransferRep = JsonUtil.fromJson(resultInfo, AliResultTransferBean.class);
            // A null parse result or a missing response object falls through to the loadError
            // below, without a toast.
            if (alipayAccountTransferRep != null) {
                AliResultTransferBean.AlipayTradeAppPayResponseBean alipay_trade_app_pay_response = alipayAccountTransferRep.getAlipay_trade_app_pay_response();
                if (alipay_trade_app_pay_response != null) {
                    OkGo.<CommonResponse<String>>post(Urls.TRANSFER_ACCOUNTS)
                            .params("fromUserId", Long.parseLong(UserUtils.getUserId()))
                            .params("toUserId", Long.parseLong(toUserId))
                            .params("remark", remark)
                            .params("amount", amount)
                            .params("type", type)
                            .params("tradeNo", alipay_trade_app_pay_response.getTrade_no())
                            .execute(new DialogCallback<CommonResponse<String>>("请稍候") {
                                @Override
                                public void onSuccess(Response<CommonResponse<String>> response) {
                                    listener.loadSuccess(response.body().getData());
                                }

                                @Override
                                public void onError(Response<CommonResponse<String>> response) {
                                    super.onError(response);
                                    listener.loadError();
                                }
                            });
                    // The method returns right after the request is queued, so the fallback
                    // loadError below runs only when parsing gave nothing usable.
                    return;
                }
            }
            listener.loadError();
        } else {
            listener.loadError();
            ToastUtils.showShort("支付失败");
        }
    }
}
