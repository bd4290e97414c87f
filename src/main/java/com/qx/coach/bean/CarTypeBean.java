package com.qx.coach.bean;

/**
 * A car type the coach can choose.
 */
public class CarTypeBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
