/*
 * Repeats WithdrawFeeBean's two public fields and adds four more; the two classes are not linked
 * by inheritance.
 */
package com.rendatro.bean;

public class WithdrawFreeBean {

    public int feeType;
    public String payModel;
    public String bankCode;
    public String fee;
    public String payName;
    public String bankChannelId;
}
