package com.qx.coach.bean;

/**
 * One electronic file of the coach: its name, type and address.
 */
public class EFileBean {

    private String name;
    private String type;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
