/*
 * Holds one order record as plain values, mostly ints plus a few strings, with getters and setters
 * and no logic. Nothing computes prices, checks the hour range or interprets the status, mode and
 * type codes, so callers must interpret them.
 */
package com.qx.coach.bean;

import java.io.Serializable;

public class WorkOrderBean implements Serializable {


    /**
     * beginHour and endHour are independent ints, and the setters accept any value, so an endHour
     * before beginHour or an hour outside a day is not rejected here.
     */
    private int beginHour;
    /**
     * cancelType, orderMode, orderStatus, payAccoutType, payMode and typeCd are int codes that
     * read 0 until set, so within this class a 0 cannot be told apart from an unset code.
     */
    private int cancelType;
    /**
     * cid, planId, rltId and sid are int ids that likewise default to 0.
     */
    private int cid;
    /**
     * createDate, planDate and updateDate are raw strings, with no date parsing or format check.
     */
    private String createDate;
    private int endHour;
    private String orderCode;
    private int orderMode;
    private int orderStatus;
    private int payAccoutType;
    private int payMode;
    private String planDate;
    private int planId;
    /**
     * realPayPrice and sparringPrice are ints, so only whole-number amounts can be stored, and
     * neither is derived from the other here.
     */
    private int realPayPrice;
    private int rltId;
    private int sid;
    private int sparringPrice;
    /**
     * studentHeadUrl and studentName start null. Unlike StudentDetailBean.getHeadUrl, the getter
     * here passes a null URL straight through.
     */
    private String studentHeadUrl;
    private String studentName;
    private int typeCd;
    private String updateDate;

    public int getBeginHour() {
        return beginHour;
    }

    public int getCancelType() {
        return cancelType;
    }

    public int getCid() {
        return cid;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getEndHour() {
        return endHour;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderMode() {
        return orderMode;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getPayAccoutType() {
        return payAccoutType;
    }

    public int getPayMode() {
        return payMode;
    }

    public String getPlanDate() {
        return planDate;
    }

    public int getPlanId() {
        return planId;
    }

    public int getRealPayPrice() {
        return realPayPrice;
    }

    public int getRltId() {
        return rltId;
    }

    public int getSid() {
        return sid;
    }

    public int getSparringPrice() {
        return sparringPrice;
    }

    public String getStudentHeadUrl() {
        return studentHeadUrl;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getTypeCd() {
        return typeCd;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setBeginHour(int beginHour) {
        this.beginHour = beginHour;
    }

    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPayAccoutType(int payAccoutType) {
        this.payAccoutType = payAccoutType;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setRealPayPrice(int realPayPrice) {
        this.realPayPrice = realPayPrice;
    }

    public void setRltId(int rltId) {
        this.rltId = rltId;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSparringPrice(int sparringPrice) {
        this.sparringPrice = sparringPrice;
    }

    public void setStudentHeadUrl(String studentHeadUrl) {
        this.studentHeadUrl = studentHeadUrl;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTypeCd(int typeCd) {
        this.typeCd = typeCd;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
