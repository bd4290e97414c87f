/*
 * Carries order and check details: order and coach ids, price and quantity, pay amount and status,
 * school and licence fields, a device id, a bank channel id, a promoter text and a road-test flag.
 * Each field is private and has a getter and a setter.
 */
package com.qx.coach.bean;

public class Body {

    private String orderId;
    private String checkType;
    private String coachName;
    /**
     * skuPrice and payAmount are doubles, so decimal money values are binary approximations; round
     * them before display or comparison. Nothing here checks that payAmount equals skuPrice times
     * skuNum.
     */
    private double skuPrice;
    private String poscode;
    private int skuNum;
    private String coachId;
    /**
     * status is text while payStatus is an int. The two are set independently, and nothing keeps
     * them consistent.
     */
    private String status;
    private int payStatus;
    private String userName;
    /**
     * allowCheckTime and certComfirmValiableTime are plain ints that read 0 until set, and their
     * unit is not fixed here.
     */
    private int allowCheckTime;
    private String type;
    private String licnum;
    private String schoolCode;
    /**
     * schoolId is a String here, while BindStudentBean and CoachDetailBean hold school ids as
     * numbers, so compare it as text.
     */
    private String schoolId;
    private double payAmount;
    private int certComfirmValiableTime;
    /**
     * The field is named isRoadTest, but its accessors are isRoadTest() and setRoadTest(), the
     * bean pattern for a boolean property called roadTest. A mapper that reads fields sees
     * isRoadTest, and one that reads accessors sees roadTest.
     */
    private boolean isRoadTest;//是否是路考确认  是：true  否：false


    private String deviceId;
    private String bankChannelId;
    /**
     * 	促销渠道
     */
    private String promoter;


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPromoter() {
        return promoter;
    }

    public void setPromoter(String promoter) {
        this.promoter = promoter;
    }

    /**
     * Setters store values as given, so a negative skuNum or payAmount is not rejected.
     */
    public void setAllowCheckTime(int allowCheckTime) {
        this.allowCheckTime = allowCheckTime;
    }

    public int getAllowCheckTime() {
        return allowCheckTime;
    }

    public String getBankChannelId() {
        return bankChannelId;
    }

    public void setBankChannelId(String bankChannelId) {
        this.bankChannelId = bankChannelId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setSkuPrice(double skuPrice) {
        this.skuPrice = skuPrice;
    }

    public void setPoscode(String poscode) {
        this.poscode = poscode;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLicnum(String licnum) {
        this.licnum = licnum;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getCoachName() {
        return coachName;
    }

    public double getSkuPrice() {
        return skuPrice;
    }

    public String getPoscode() {
        return poscode;
    }

    public int getSkuNum() {
        return skuNum;
    }

    public String getCoachId() {
        return coachId;
    }

    public String getStatus() {
        return status;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getUserName() {
        return userName;
    }

    public String getType() {
        return type;
    }

    public String getLicnum() {
        return licnum;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public int getCertComfirmValiableTime() {
        return certComfirmValiableTime;
    }

    public void setCertComfirmValiableTime(int certComfirmValiableTime) {
        this.certComfirmValiableTime = certComfirmValiableTime;
    }

    /**
     * Returns false when the flag was never set.
     */
    public boolean isRoadTest() {
        return isRoadTest;
    }

    public void setRoadTest(boolean roadTest) {
        isRoadTest = roadTest;
    }
}
