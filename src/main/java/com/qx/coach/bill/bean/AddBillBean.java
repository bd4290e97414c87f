/*
 * Carries a new bill's contact mobile, product and service type, text, address with latitude and
 * longitude, and device serial number, all as strings. There are setters but no getters, so values
 * leave only through the fields themselves. If it is serialized with Gson's field-based toJson,
 * field names such as deviceserialnumber become the JSON keys unchanged.
 */
package com.qx.coach.bill.bean;

/**
 * A new bill as the bill service takes it.
 */
public class AddBillBean {

    private String mobile;
    private String productType;
    private String serviceType;
    private String content;
    private String address;
    private String lat;
    private String lng;
    private String deviceserialnumber;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setDeviceserialnumber(String deviceserialnumber) {
        this.deviceserialnumber = deviceserialnumber;
    }
}
