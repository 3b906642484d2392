package com.valronex.chat.bean;

/**
 * The pay result the Alipay client hands back for a transfer; the trade number goes to the server.
 */
public class AliResultTransferBean {
    private AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class AlipayTradeAppPayResponseBean {
        private String trade_no;

        public String getTrade_no() {
            return trade_no;
        }
    }
}
