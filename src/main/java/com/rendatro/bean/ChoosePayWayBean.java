/*
 * Holds one payment choice for display: name, service fee, bank icon and mode, set by the
 * constructor into public String fields with no checks.
 */
package com.rendatro.bean;

public class ChoosePayWayBean {

    public ChoosePayWayBean(String payWayName, String serviceMoney, String bankImg, String payModel) {
        this.payWayName = payWayName;
        this.serviceMoney = serviceMoney;
        this.bankImg = bankImg;
        this.payModel = payModel;
    }

    public String payWayName;//支付方式名称
    public String serviceMoney;//服务费
    public String bankImg;//银行图标
    public String payModel;//支付模式
}
