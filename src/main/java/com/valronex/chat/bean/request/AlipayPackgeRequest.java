/*
 * Groups the four values of a payment request, an amount, an extra parameter, an order title and a
 * timeout, all supplied by its only constructor.
 */
package com.valronex.chat.bean.request;

/**
 * 支付请求封装
 */
public class AlipayPackgeRequest {

    /**
     * amount : 1.21
     * extraParam : 100
     * orderTitle : 充值
     * payTimeout : 10m
     */

    private double amount;
    private String extraParam;
    private String orderTitle;
    private String payTimeout;

    /**
     * The amount is a double, so a value such as 1.21 is stored as a binary fraction and may not
     * be exact. payTimeout stays text, such as "10m", and is not parsed here.
     */
    public AlipayPackgeRequest(double amount, String extraParam, String orderTitle, String payTimeout) {
        this.amount = amount;
        this.extraParam = extraParam;
        this.orderTitle = orderTitle;
        this.payTimeout = payTimeout;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getPayTimeout() {
        return payTimeout;
    }

    public void setPayTimeout(String payTimeout) {
        this.payTimeout = payTimeout;
    }
}
