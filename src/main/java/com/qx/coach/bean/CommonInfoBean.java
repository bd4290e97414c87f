/*
 * Pairs a code with its description in two public fields, set directly or through the constructor.
 */
package com.qx.coach.bean;

public class CommonInfoBean {
    public String code;  //code
    public String codedesc;  //code对应值val

    public CommonInfoBean(String code, String codedesc) {
        this.code = code;
        this.codedesc = codedesc;
    }

    public CommonInfoBean() {
    }
}
