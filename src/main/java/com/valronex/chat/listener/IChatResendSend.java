/*
 * Callback asking to resend a RongIM Message, paired with an int id.
 */
package com.valronex.chat.listener;

import io.rong.imlib.model.Message;

public interface IChatResendSend {

    void resendSend(int id, Message message);
}
