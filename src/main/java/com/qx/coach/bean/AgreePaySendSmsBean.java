/*
 * Plain holder for three text values (an order send time, a sign number and a trader order
 * number), kept in private fields with a getter and setter for each.
 */
package com.qx.coach.bean;

public class AgreePaySendSmsBean {

    private String orderSendTime;
    private String signNo;
    private String traderOrderNo;

    public String getOrderSendTime() {
        return orderSendTime;
    }

    public String getSignNo() {
        return signNo;
    }

    public String getTraderOrderNo() {
        return traderOrderNo;
    }

    public void setOrderSendTime(String orderSendTime) {
        this.orderSendTime = orderSendTime;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }

    public void setTraderOrderNo(String traderOrderNo) {
        this.traderOrderNo = traderOrderNo;
    }
}
