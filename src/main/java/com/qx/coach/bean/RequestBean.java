/*
 * Pairs a list of any element type with a sign string; the wildcard List<?> lets callers read
 * elements only as Object.
 */
package com.qx.coach.bean;

import java.util.List;

public class RequestBean {

    private List<?> list;
    private String sign;

    public List<?> getList() {
        return list;
    }

    public String getSign() {
        return sign;
    }

    public void setList(List<?> list) {
        this.list = list;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
