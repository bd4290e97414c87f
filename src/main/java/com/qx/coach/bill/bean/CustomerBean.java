/*
 * Carries a new customer's name, contact person, mobile, code, province and city as strings. Only
 * mobile can be read back through a getter; the other values leave only through the fields, for
 * example through field-based JSON serialization.
 */
package com.qx.coach.bill.bean;

/**
 * A new customer as the bill service takes it.
 */
public class CustomerBean {

    private String name;
    private String linkman;
    private String mobile;
    private String code;
    private String province;
    private String city;

    public void setName(String name) {
        this.name = name;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
