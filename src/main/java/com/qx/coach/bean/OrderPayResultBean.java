/*
 * Holds the five String values of a payment result. Each value is stored and returned as given,
 * with no parsing or checks, and each stays null until its setter is called.
 */
package com.qx.coach.bean;

/**
 *  execType: 执行类型
 callbackUrl: 回调地址
 tradeFlowId: 流水号
 execData: 执行数据
 ordercode: 订单号
 */
public class OrderPayResultBean {
    /**
     * execType and execData are opaque Strings here, and this class does not interpret their
     * contents in any way.
     */
    private String execType;
    private String callbackUrl;
    private String tradeFlowId;
    private String execData;
    private String ordercode;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getExecData() {
        return execData;
    }

    public String getExecType() {
        return execType;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public String getTradeFlowId() {
        return tradeFlowId;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setExecData(String execData) {
        this.execData = execData;
    }

    public void setExecType(String execType) {
        this.execType = execType;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public void setTradeFlowId(String tradeFlowId) {
        this.tradeFlowId = tradeFlowId;
    }
}
