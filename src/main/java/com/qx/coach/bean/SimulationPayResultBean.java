/*
 * Holds the string fields of a payment result as mapped by Gson, from the app id and callback URL
 * through the nonce, signature, timestamp and trade flow id. Every field is a String, so a numeric
 * timeStamp in the JSON, such as 1700000000, arrives as the text "1700000000". The class carries
 * no logic; it is a plain mutable holder.
 */
package com.qx.coach.bean;

import com.google.gson.annotations.SerializedName;

public class SimulationPayResultBean {

    private String appId;
    private String callbackUrl;
    private String execData;
    private String extendString;
    private String nonceStr;
    private String ordercode;
    private String paySign;
    private String signType;
    private String timeStamp;
    private String tradeFlowId;
    /**
     * The JSON key contains a space, which no Java field name can hold, so the annotation binds
     * "exec Type" to this field; a key spelled "execType" would not fill it.
     */
    @SerializedName("exec Type")
    private String execType;

    public String getAppId() {
        return appId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getExecData() {
        return execData;
    }

    public String getExtendString() {
        return extendString;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getSignType() {
        return signType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTradeFlowId() {
        return tradeFlowId;
    }

    public String getExecType() {
        return execType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setExecData(String execData) {
        this.execData = execData;
    }

    public void setExtendString(String extendString) {
        this.extendString = extendString;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTradeFlowId(String tradeFlowId) {
        this.tradeFlowId = tradeFlowId;
    }

    public void setExecType(String execType) {
        this.execType = execType;
    }
}
