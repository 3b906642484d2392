package com.valronex.chat.bean;

/**
 * Holds one int payState, which reads 0 until it is set.
 */
public class RedpacketBean {
    private int payState;

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }
}
