package com.qx.coach.bill.bean;

/**
 * The SMS code the sign-on service sends back.
 */
public class SmscodeBean {

    private String smscode;

    public String getSmscode() {
        return smscode;
    }
}
