package com.valronex.chat.bean.push;

/**
 * The body of a service notice shown in the system conversation: title, time and text.
 */
public class PushServiseBean {
    private String title;
    private String time;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }
}
