/*
 * Plain data holder for a promoter: a String userId, plus name and username typed as Object so any
 * parsed value can be stored, each with a pass-through getter and setter.
 */
package com.qx.coach.bean;

public class PromoterInfoBean {

    private Object name;
    private String userId;
    private Object username;

    public Object getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public Object getUsername() {
        return username;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(Object username) {
        this.username = username;
    }
}
