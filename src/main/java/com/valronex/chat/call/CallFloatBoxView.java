package com.valronex.chat.call;

/**
 * The floating box of a call in progress; the call screen itself is not part of this build.
 */
public class CallFloatBoxView {

    public static void onClickToResume() {
    }
}
