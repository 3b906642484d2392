/*
 * Empty marker interface that the Pc, secret and single chat more-listener interfaces extend.
 */
package com.valronex.chat.listener;

public interface IChatMoreListener {

}
