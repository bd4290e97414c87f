/*
 * Carries one school's configuration as parsed from JSON by getObjectFromJson with Gson. Numeric
 * limits and counts are ints, while the is… flags and the pay fields are kept as strings, so
 * callers compare them as text rather than as booleans. There is no behaviour beyond the factory
 * and the plain accessors, and unlike PriceForSchoolBean this class is not Serializable.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;

public class SchoolCfgBean {

    /**
     * A new Gson on each call maps JSON keys to field names character for character, payAccoutType
     * included; a key that differs leaves the field at 0 or null. Null or empty input returns
     * null, and malformed JSON throws JsonSyntaxException.
     */
    public static SchoolCfgBean getObjectFromJson(String jsonString){
        Gson gson = new Gson();
        return gson.fromJson(jsonString,SchoolCfgBean.class);
    }

    /**
     * An absent int key leaves its field at 0, which callers cannot tell apart from an explicit 0
     * in the JSON.
     */
    private int applyOpenDay;
    private int autoEvalLimit;
    private int cancelLimit;
    private int dayMaxHour;
    /**
     * Flags are strings: Gson stores a JSON boolean true here as the text "true" and an absent key
     * as null, so compare with equals and guard against null.
     */
    private String isApplyControl;
    private String isForcedEval;
    private String isForcedSign;
    private int menuShowMode;
    private String payAccoutType;
    private String payMode;
    private String schoolId;
    private int signTime;
    private int trainNum;

    public int getApplyOpenDay() {
        return applyOpenDay;
    }

    public int getAutoEvalLimit() {
        return autoEvalLimit;
    }

    public int getCancelLimit() {
        return cancelLimit;
    }

    public int getDayMaxHour() {
        return dayMaxHour;
    }

    public String getIsApplyControl() {
        return isApplyControl;
    }

    public String getIsForcedEval() {
        return isForcedEval;
    }

    public String getIsForcedSign() {
        return isForcedSign;
    }

    public int getMenuShowMode() {
        return menuShowMode;
    }

    public String getPayAccoutType() {
        return payAccoutType;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public int getSignTime() {
        return signTime;
    }

    public int getTrainNum() {
        return trainNum;
    }

    public void setApplyOpenDay(int applyOpenDay) {
        this.applyOpenDay = applyOpenDay;
    }

    public void setAutoEvalLimit(int autoEvalLimit) {
        this.autoEvalLimit = autoEvalLimit;
    }

    public void setCancelLimit(int cancelLimit) {
        this.cancelLimit = cancelLimit;
    }

    public void setDayMaxHour(int dayMaxHour) {
        this.dayMaxHour = dayMaxHour;
    }

    public void setIsApplyControl(String isApplyControl) {
        this.isApplyControl = isApplyControl;
    }

    public void setIsForcedEval(String isForcedEval) {
        this.isForcedEval = isForcedEval;
    }

    public void setIsForcedSign(String isForcedSign) {
        this.isForcedSign = isForcedSign;
    }

    public void setMenuShowMode(int menuShowMode) {
        this.menuShowMode = menuShowMode;
    }

    public void setPayAccoutType(String payAccoutType) {
        this.payAccoutType = payAccoutType;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSignTime(int signTime) {
        this.signTime = signTime;
    }

    public void setTrainNum(int trainNum) {
        this.trainNum = trainNum;
    }
}
