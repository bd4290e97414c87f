/*
 * Carries one order row received as part of a JSON list, which getObjectFromJson converts through
 * Gson into OrderBean objects. Prices, hours and codes are ints or a double, dates and ids are
 * Strings, and planId and remindTime are longs that default to 0. The class implements
 * Serializable, so an instance can be written with Java serialization. Every getter returns its
 * stored field as is, except getStudentHeadUrl, which returns an empty string in place of null.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {
    /**
     * sparringPrice is an int, while realPayPrice below is a double, so a fractional amount can
     * only be kept in the latter.
     */
    private int sparringPrice;
    private String sid;
    private String planDate;
    private String planMinutes;
    /**
     * endHour and beginHour are separate ints, and nothing here checks that beginHour comes before
     * endHour.
     */
    private int endHour;
    private int orderStatus;
    private String cid;
    private String rltId;
    private double realPayPrice;
    private int payMode;
    private int beginHour;
    private String studentName;
    private String createDate;
    private int typeCd;
    private String studentHeadUrl;
    private String studentAccout;
    /**
     * The explicit 0 is the Java default. Gson builds the object through the implicit no-arg
     * constructor, so a record that lacks planId also reads as 0.
     */
    private long planId = 0;
    private int classType;
    private String jpSid;
    private String schoolAddress;
    private int payAccoutType;
    private int cancelType;
    private long remindTime = 0;

    /**
     * This uses the same Gson list parsing as the other beans. The anonymous TypeToken keeps
     * List<OrderBean> at runtime, and null or empty input yields null.
     */
    public static List<OrderBean> getObjectFromJson(String json){
        return new Gson().fromJson(json, new TypeToken<List<OrderBean>>() {
        }.getType());
    }
    public int getBeginHour() {
        return beginHour;
    }

    public int getCancelType() {
        return cancelType;
    }

    public String getCid() {
        return cid;
    }

    public int getClassType() {
        return classType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getEndHour() {
        return endHour;
    }

    public String getJpSid() {
        return jpSid;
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

    public long getPlanId() {
        return planId;
    }

    public String getPlanMinutes() {
        return planMinutes;
    }

    public double getRealPayPrice() {
        return realPayPrice;
    }
    public long getRemindTime() {
        return remindTime;
    }

    public String getRltId() {
        return rltId;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public String getSid() {
        return sid;
    }

    public int getSparringPrice() {
        return sparringPrice;
    }

    public String getStudentAccout() {
        return studentAccout;
    }

    /**
     * Returns an empty string in place of null, so callers can use the result without a null
     * check. The field itself still holds null, and toString prints it as null.
     */
    public String getStudentHeadUrl() {
        return studentHeadUrl == null ? "" : studentHeadUrl;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getTypeCd() {
        return typeCd;
    }

    public void setBeginHour(int beginHour) {
        this.beginHour = beginHour;
    }

    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setJpSid(String jpSid) {
        this.jpSid = jpSid;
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

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public void setPlanMinutes(String planMinutes) {
        this.planMinutes = planMinutes;
    }

    public void setRealPayPrice(double realPayPrice) {
        this.realPayPrice = realPayPrice;
    }
    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public void setRltId(String rltId) {
        this.rltId = rltId;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSparringPrice(int sparringPrice) {
        this.sparringPrice = sparringPrice;
    }

    public void setStudentAccout(String studentAccout) {
        this.studentAccout = studentAccout;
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

    /**
     * Lists a subset of fields for logging. It leaves out planMinutes, planId, classType, jpSid,
     * payAccoutType, cancelType and remindTime, and it prints studentHeadUrl from the raw field.
     */
    @Override
    public String toString() {
        return "OrderBean{" +
                "sparringPrice=" + sparringPrice +
                ", sid='" + sid + '\'' +
                ", planDate='" + planDate + '\'' +
                ", endHour=" + endHour +
                ", orderStatus=" + orderStatus +
                ", cid='" + cid + '\'' +
                ", rltId='" + rltId + '\'' +
                ", realPayPrice=" + realPayPrice +
                ", payMode=" + payMode +
                ", beginHour=" + beginHour +
                ", studentName='" + studentName + '\'' +
                ", createDate='" + createDate + '\'' +
                ", typeCd=" + typeCd +
                ", studentHeadUrl='" + studentHeadUrl + '\'' +
                ", studentAccout='" + studentAccout + '\'' +
                ", schoolAddress='" + schoolAddress + '\'' +
                '}';
    }
}
