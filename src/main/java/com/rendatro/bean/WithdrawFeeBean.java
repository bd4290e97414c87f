/*
 * A public-field holder for a fee type code and a pay model string, with no accessors.
 */
package com.rendatro.bean;

public class WithdrawFeeBean {

    public int feeType;
    public String payModel;
}
