/*
 * Holds the fields of one login result and builds it from JSON through Gson. Each String field
 * starts as an empty string, and Gson uses the implicit no-argument constructor, so keys absent
 * from the JSON stay empty rather than null. An explicit JSON null still sets a field to null, and
 * only getSchoolId turns that back into an empty string. The class implements Serializable, so a
 * whole instance can move through Java serialization.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class LoginBean implements Serializable {
    private String userAccout = "";
    private String fullName = "";
    private String sexCd = "";
    private String birthDate = "";
    private String cityCode = "";
    private String areaCode = "";
    private String areaLabel = "";
    private String headUrl = "";
    private String veduDate = "";
    private String schoolId = "";
    private String schoolLabel = "";
    private String gearboxCd = "";
    /**
     * Not marked transient, so it is part of the object's serialized form together with every
     * other field.
     */
    private String token = "";
    /**
     * The int fields default to 0 when their keys are missing, which cannot be told apart from an
     * actual value of 0.
     */
    private int ideStatusCd;
    /**
     * The five star values and generalStar are stored separately; nothing here computes
     * generalStar from them.
     */
    private int star1;
    private int star2;
    private int star3;
    private int star4;
    private int star5;
    private int generalStar;
    private int levelCd;
    private String coachCertificate = "";
    private String identityCode = "";
    private String carLicense = "";
    private String carType = "";
    private String classType = "";
    /**
     * A long here, while EvaluateNumBean stores cid as an int and EvaluateBean as a String, so
     * moving the value between those beans needs an explicit conversion.
     */
    private long cid;

    /**
     * Parses one JSON object; a null input yields null, and a type mismatch, such as text where an
     * int is expected, makes Gson throw JsonSyntaxException.
     */
    public static LoginBean getObjectFromJson(String str) {
        Gson gson = new Gson();
        LoginBean list = gson.fromJson(str, LoginBean.class);
        return list;
    }


    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaLabel() {
        return areaLabel;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getCarLicense() {
        return carLicense;
    }

    public String getCarType() {
        return carType;
    }

    public long getCid() {
        return cid;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getClassType() {
        return classType;
    }

    public String getCoachCertificate() {
        return coachCertificate;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGearboxCd() {
        return gearboxCd;
    }

    public int getGeneralStar() {
        return generalStar;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getIdeStatusCd() {
        return ideStatusCd;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public int getLevelCd() {
        return levelCd;
    }

    /**
     * Gives back an empty string instead of null, so a bean parsed from {"schoolId":null} returns
     * "" here, while the other String getters would return null in the same case.
     */
    public String getSchoolId() {
        return schoolId == null ? "" : schoolId;
    }

    public String getSchoolLabel() {
        return schoolLabel;
    }

    public String getSexCd() {
        return sexCd;
    }

    public int getStar1() {
        return star1;
    }

    public int getStar2() {
        return star2;
    }

    public int getStar3() {
        return star3;
    }

    public int getStar4() {
        return star4;
    }

    public int getStar5() {
        return star5;
    }

    public String getToken() {
        return token;
    }

    public String getUserAccout() {
        return userAccout;
    }

    public String getVeduDate() {
        return veduDate;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaLabel(String areaLabel) {
        this.areaLabel = areaLabel;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCarLicense(String carLicense) {
        this.carLicense = carLicense;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setCoachCertificate(String coachCertificate) {
        this.coachCertificate = coachCertificate;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGearboxCd(String gearboxCd) {
        this.gearboxCd = gearboxCd;
    }

    public void setGeneralStar(int generalStar) {
        this.generalStar = generalStar;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIdeStatusCd(int ideStatusCd) {
        this.ideStatusCd = ideStatusCd;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public void setLevelCd(int levelCd) {
        this.levelCd = levelCd;
    }

    /**
     * May store null, which getSchoolId hides by returning an empty string.
     */
    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolLabel(String schoolLabel) {
        this.schoolLabel = schoolLabel;
    }

    public void setSexCd(String sexCd) {
        this.sexCd = sexCd;
    }

    public void setStar1(int star1) {
        this.star1 = star1;
    }

    public void setStar2(int star2) {
        this.star2 = star2;
    }

    public void setStar3(int star3) {
        this.star3 = star3;
    }

    public void setStar4(int star4) {
        this.star4 = star4;
    }

    public void setStar5(int star5) {
        this.star5 = star5;
    }

    /**
     * Replaces the token directly, with no check for null or empty text.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setUserAccout(String userAccout) {
        this.userAccout = userAccout;
    }

    public void setVeduDate(String veduDate) {
        this.veduDate = veduDate;
    }
}
