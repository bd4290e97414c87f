/*
 * Holds one student's profile details and builds it from a JSON string with Gson; callers parse
 * through getObjectFromJson and then read values through the getters, while the setters replace
 * fields one at a time.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class StudentDetailBean implements Serializable {
    /**
     * birthDate, totalTime and validDate start as empty strings, so when Gson builds the object
     * and the JSON omits these keys, the getters return "" rather than null; the other strings
     * stay null.
     */
    private String birthDate="";
    private String fullName;
    private String headUrl;
    private String sexCd;
    private long sid;
    private String totalTime="";
    private String userAccout;
    private String validDate="";

    /**
     * Gson matches JSON keys to the field names exactly as spelled here. A null or empty json
     * argument gives null, and malformed JSON makes Gson throw.
     */
    public static StudentDetailBean getObjectFromJson(String json) {

        Gson gson = new Gson();
        StudentDetailBean bean = gson.fromJson(json, StudentDetailBean.class);

        return bean;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHeadUrl() {
        // A missing head URL comes back as an empty string, so this getter never returns null.
        if (headUrl==null){
            return "";
        }
        return headUrl;
    }

    public String getSexCd() {
        return sexCd;
    }

    public long getSid() {
        return sid;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getUserAccout() {
        return userAccout;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setSexCd(String sexCd) {
        this.sexCd = sexCd;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setUserAccout(String userAccout) {
        this.userAccout = userAccout;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
