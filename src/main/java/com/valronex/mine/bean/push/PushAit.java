/*
 * Mutable bean holding two strings, circle and uservo, set and read through plain accessors. Its
 * toString prints both values in single quotes, and a null value shows as null.
 */
package com.valronex.mine.bean.push;

public class PushAit {
    private String circle;
    private String uservo;

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public String getUservo() {
        return uservo;
    }

    public void setUservo(String uservo) {
        this.uservo = uservo;
    }

    @Override
    public String toString() {
        return "PushAit{" +
                "circle='" + circle + '\'' +
                ", uservo='" + uservo + '\'' +
                '}';
    }
}
