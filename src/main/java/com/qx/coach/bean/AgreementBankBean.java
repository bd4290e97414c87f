/*
 * Plain holder for one bank card entry: card type, channel, bank code and name, card number, sign
 * number, and three money figures.
 */
package com.qx.coach.bean;

public class AgreementBankBean {

    /**
     * allMoney, fee and feeMoney are doubles, so decimal amounts such as 0.1 are binary
     * approximations; round them before showing or comparing. Each one reads 0.0 until it is set.
     */
    private double allMoney;
    private String bankCardType;// 银行卡类型（借记卡或信用卡）
    private String bankChannelId;//  银行通道
    private String bankCode;// 银行编码
    private String bankName;// 银行名称
    private double fee;
    private double feeMoney;
    private String payerAcctNo;// 借记卡或信用卡号
    private String signNo; //协议号

    public double getAllMoney() {
        return allMoney;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public String getBankChannelId() {
        return bankChannelId;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public double getFee() {
        return fee;
    }

    public double getFeeMoney() {
        return feeMoney;
    }

    public String getPayerAcctNo() {
        return payerAcctNo;
    }

    public String getSignNo() {
        return signNo;
    }

    /**
     * No setter checks its value, so an empty card type or a negative fee is stored as given.
     */
    public void setAllMoney(double allMoney) {
        this.allMoney = allMoney;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    public void setBankChannelId(String bankChannelId) {
        this.bankChannelId = bankChannelId;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setFeeMoney(double feeMoney) {
        this.feeMoney = feeMoney;
    }

    public void setPayerAcctNo(String payerAcctNo) {
        this.payerAcctNo = payerAcctNo;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }
}
