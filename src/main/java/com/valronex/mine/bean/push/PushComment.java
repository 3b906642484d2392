/*
 * Mutable bean carrying four strings: circlevo, evaluatevo, type and uservo. Each has a getter and
 * setter that store or return the value unchanged, so nothing is validated and any value may be
 * null.
 */
package com.valronex.mine.bean.push;

public class PushComment {

    private String circlevo;
    private String evaluatevo;
    private String type;
    private String uservo;

    public String getCirclevo() {
        return circlevo;
    }

    public void setCirclevo(String circlevo) {
        this.circlevo = circlevo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUservo() {
        return uservo;
    }

    public void setUservo(String uservo) {
        this.uservo = uservo;
    }

    public String getEvaluatevo() {
        return evaluatevo;
    }

    public void setEvaluatevo(String evaluatevo) {
        this.evaluatevo = evaluatevo;
    }

    @Override
    public String toString() {
        return "PushComment{" +
                "circlevo='" + circlevo + '\'' +
                ", evaluatevo='" + evaluatevo + '\'' +
                ", type='" + type + '\'' +
                ", uservo='" + uservo + '\'' +
                '}';
    }
}
