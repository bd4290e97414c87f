/*
 * Holds the four String identifiers used to pay an order: order code, business type, business id
 * and bank channel id. Each starts as null and is set one at a time through its own setter, with
 * no checks or links between them.
 */
package com.qx.coach.bean;

public class ContinueEduPayOrderBean {

    private String ordercode; //继续教育订单号
    private String businessType; //业务类别
    private String businessId; //业务id
    private String bankChannelId; //渠道id

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBankChannelId() {
        return bankChannelId;
    }

    public void setBankChannelId(String bankChannelId) {
        this.bankChannelId = bankChannelId;
    }
}
