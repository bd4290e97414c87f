/*
 * Holds a coach profile (name, position, counts, car details, star counts, personal and school
 * details) and builds it from one JSON object with Gson. It implements Serializable, and every
 * field is a String, int or double.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class CoachDetailBean implements Serializable {

    /**
     * cid is an int here, unlike the long cid in CoachCfgBean, so a JSON cid above 2,147,483,647
     * makes Gson fail the whole parse.
     */
    private int cid;
    private String fullName;
    /**
     * longitude and dimension are doubles that read 0.0 when absent, and 0.0 is a valid
     * coordinate, so a missing value is not detectable.
     */
    private double longitude;
    private double dimension;
    /**
     * escortNum, trainNum and orders are plain counts with no checks.
     */
    private int escortNum;
    private int trainNum;
    private String classType;

    private String carLicense;
    private String carType;
    /**
     * ideStatusCd and gearboxCd are numeric codes, and this class defines no named constants for
     * them.
     */
    private int ideStatusCd;
    private int gearboxCd;
    /**
     * generalStar is stored separately from star1 to star5, and nothing here derives it from them,
     * so the two can disagree.
     */
    private int generalStar;
    private int orders;
    /**
     * star1 to star5 are five separate ints. Any total or average over them must be computed by
     * the caller, and the sum is 0 when none are set.
     */
    private int star1;
    private int star2;
    private int star3;
    private int star4;
    private int star5;

    /**
     * birthDate and veduDate are unparsed strings, and sexCd is text too, so compare it with
     * equals.
     */
    private String birthDate;
    private String sexCd;
    private String veduDate;
    private String trainAddress;
    /**
     * userAccout keeps that spelling, and Gson uses it as the JSON key.
     */
    private String userAccout;

    private String schoolLabel;
    /**
     * schoolId is an int here, unlike the String schoolId in Body.
     */
    private int schoolId;



    public static CoachDetailBean getObjectFromJson(String json) {

        // 新建 Gson 实例
        Gson gson = new Gson();



        // Gson fills fields by name from the JSON object. Null input returns null, malformed JSON
        // throws an unchecked exception, and a key missing from the input leaves its field at the
        // default.
        CoachDetailBean glucoseInfos = gson.fromJson(json, CoachDetailBean.class);

        return glucoseInfos;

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

    public int getCid() {
        return cid;
    }

    public String getClassType() {
        return classType;
    }

    public double getDimension() {
        return dimension;
    }

    public int getEscortNum() {
        return escortNum;
    }

    public String getFullName() {
        return fullName;
    }

    public int getGearboxCd() {
        return gearboxCd;
    }

    public int getGeneralStar() {
        return generalStar;
    }

    public int getIdeStatusCd() {
        return ideStatusCd;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getOrders() {
        return orders;
    }

    public int getSchoolId() {
        return schoolId;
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

    public String getTrainAddress() {
        return trainAddress;
    }

    public int getTrainNum() {
        return trainNum;
    }

    public String getUserAccout() {
        return userAccout;
    }

    public String getVeduDate() {
        return veduDate;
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

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setDimension(double dimension) {
        this.dimension = dimension;
    }

    public void setEscortNum(int escortNum) {
        this.escortNum = escortNum;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGearboxCd(int gearboxCd) {
        this.gearboxCd = gearboxCd;
    }

    public void setGeneralStar(int generalStar) {
        this.generalStar = generalStar;
    }

    public void setIdeStatusCd(int ideStatusCd) {
        this.ideStatusCd = ideStatusCd;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setSchoolId(int schoolId) {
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

    public void setTrainAddress(String trainAddress) {
        this.trainAddress = trainAddress;
    }

    public void setTrainNum(int trainNum) {
        this.trainNum = trainNum;
    }

    public void setUserAccout(String userAccout) {
        this.userAccout = userAccout;
    }

    public void setVeduDate(String veduDate) {
        this.veduDate = veduDate;
    }
}
