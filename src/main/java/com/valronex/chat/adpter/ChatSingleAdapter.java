/*
 * Adds nothing to BaseChatAdapter, so it uses that adapter's row types and binding unchanged.
 */
package com.valronex.chat.adpter;

public class ChatSingleAdapter extends BaseChatAdapter {

}
