// Stand-in for the Alipay wrapper's com.lib.alipay.bean.AliResultInfo: the JSON "result" of a
// fund-authorisation payment, read with Gson.
package com.lib.alipay.bean;

public class AliResultInfo {
    private AlipayFundCouponOrderAppPayResponseBean alipay_fund_coupon_order_app_pay_response;

    public AlipayFundCouponOrderAppPayResponseBean getAlipay_fund_coupon_order_app_pay_response() {
        return alipay_fund_coupon_order_app_pay_response;
    }

    public static class AlipayFundCouponOrderAppPayResponseBean {
        private String amount;
        private String out_order_no;
        private String auth_no;

        public String getAmount() {
            return amount;
        }

        public String getOut_order_no() {
            return out_order_no;
        }

        public String getAuth_no() {
            return auth_no;
        }
    }
}
