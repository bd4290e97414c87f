/*
 * Holds a single String field, mzt, with a direct getter and setter and no other logic.
 */
package com.qx.coach.bean;

public class HealthBean {
    private String mzt;

    public String getMzt() {
        return mzt;
    }

    public void setMzt(String mzt) {
        this.mzt = mzt;
    }
}
