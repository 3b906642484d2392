package com.valronex.mine.bean;

/**
 * One user found by id, phone or name (FIND_PHONE_OR_NAME). The forgot-password screen only counts the
 * entries: one or more means the phone is registered.
 */
public class FindNameAndPhoneBean {
}
