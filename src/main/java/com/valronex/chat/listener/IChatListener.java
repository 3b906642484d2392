package com.valronex.chat.listener;

/**
 * 类说明
 * 聊天
 */
public class IChatListener {

}
