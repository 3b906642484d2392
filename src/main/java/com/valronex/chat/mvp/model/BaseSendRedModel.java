/*
 * Pays for a red packet through Alipay in two steps. alipayPackge posts the amount, order title,
 * timeout and extra data with the current user id, and hands the server's string to the listener.
 * insertRedPacket takes the PayResult from the payment library and acts only on status "9000". It
 * parses the JSON result and posts the paid amount, order numbers, packet count, orderFlag and
 * note to create the packet. Every other status reports an error and shows a toast.
 */
package com.valronex.chat.mvp.model;

import android.text.TextUtils;

import com.valronex.chat.bean.request.AlipayPackgeRequest;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.DialogCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.lib.alipay.PayResult;
import com.lib.alipay.bean.AliResultInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class BaseSendRedModel {

    /**
     * 阿里巴巴支付排单
     */
    public void alipayPackge(AlipayPackgeRequest request,IRequestListener<String> listener) {
        // Request fields are sent as given, while the current user id is parsed to a long and
        // throws if it is not numeric.
        OkGo.<CommonResponse<String>>post(Urls.ALIPAY_PACKGE).tag(Urls.ALIPAY_PACKGE)
                .params("amount", request.getAmount())
                .params("extraParam", request.getExtraParam())
                .params("orderTitle", request.getOrderTitle())
                .params("payTimeout", request.getPayTimeout())
                .params("userId", Long.parseLong(UserUtils.getUserId()))
                .execute(new DialogCallback<CommonResponse<String>>("请稍候",Urls.ALIPAY_PACKGE) {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        // A null data field counts as an error even though the request succeeded.
                        String back=response.body().getData();
                        if (back!=null){
                            listener.loadSuccess(back);
                        }else{
                            listener.loadError();
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        super.onError(response);
                        listener.loadError();
                    }

                    @Override
                    public void cancleRequst() {
                        super.cancleRequst();
                        ToastUtils.showShort("取消支付");
                        listener.loadError();
                    }
                });
    }


    /**
     * 阿里巴巴回调
     */
    public void insertRedPacket(PayResult payResult, int number, int orderFlag,String note, IRequestListener<String> listener) {
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为“9000”则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // If parsing returns null or the response bean is missing, nothing is sent and the
            // listener is not called.
            AliResultInfo aliResultInfo=JsonUtil.fromJson(resultInfo, AliResultInfo.class);
            if (aliResultInfo!=null) {
                AliResultInfo.AlipayFundCouponOrderAppPayResponseBean alipay = aliResultInfo.getAlipay_fund_coupon_order_app_pay_response();
                if (alipay != null) {
                    OkGo.<CommonResponse<String>>post(Urls.INSERT_RED_PACKET)
                            .params("money", alipay.getAmount())
                            .params("number", number)
                            .params("orderFlag", orderFlag)
                            .params("remark", note)
                            .params("operationId", Long.parseLong(UserUtils.getUserId()))
                            .params("outOrderNo", alipay.getOut_order_no())
                            .params("authNo", alipay.getAuth_no())
                            .execute(new DialogCallback<CommonResponse<String>>("请稍候") {
                                @Override
                                public void onSuccess(Response<CommonResponse<String>> response) {
                                    // A null data field is reported as an error.
                                    String back=response.body().getData();
                                    if (back!=null){
                                        listener.loadSuccess(back);
                                    }else{
                                        listener.loadError();
                                    }
                                }
                            });
                }
            }
        } else {
            // Any status other than "9000", including null, calls loadError first and then shows
            // the 支付失败 toast.
            listener.loadError();
            ToastUtils.showShort("支付失败");
        }
    }
}
