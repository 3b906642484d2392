package com.valronex.chat.bean;

/**
 * The answer to a request to join a group (addGroupApple); callers read only whether it came.
 */
public class AddGroupAppleBean {
}
