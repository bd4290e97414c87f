package com.qx.coach.bill.bean;

/**
 * A service type of a bill.
 */
public class ServiceTypeBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
