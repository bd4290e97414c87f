/*
 * Holds one coach's detail record parsed from JSON. The static factory runs Gson over the text and
 * fills the private fields by reflection, matching each JSON key to a field of the same name.
 * After parsing, callers read values through the getters and may overwrite them through the
 * setters; nothing here validates fields or links one to another. toString prints every field for
 * logging, in its own order rather than the order of declaration.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;

public class CoachDetailNewBean {

    /**
     * Flags and the date are kept as the raw text the JSON carries; nothing here parses or checks
     * them.
     */
    private String isOpenPublish;
    private String isOpenCancel;
    private String veduDate;
    /**
     * No constructor is declared, so Java's implicit no-argument one is used and no initial values
     * are set; a key missing from the JSON leaves its int or double at 0 and its String at null.
     */
    private int schoolId;
    private String classType;
    private int trainNum;
    private int gearboxCd;
    /**
     * dimension and longitude are doubles, so fractional JSON numbers fit here, while the int
     * fields make Gson throw on a value like 2.5.
     */
    private double dimension;
    private int escortNum;
    private int orders;
    /**
     * star1 to star5 and generalStar are independent ints; no sum or consistency check ties them
     * together, so any total must be computed by the caller.
     */
    private int star1;
    private int star4;
    private int star5;
    private String headUrl;
    private int star3;
    private int generalStar;
    private int ideStatusCd;
    private String sexCd;
    private int levelCd;
    private int star2;
    private double longitude;
    private String fullName;
    private int cid;
    private String schoolLabel;
    /**
     * Gson maps keys by field name and no alternative name is declared, so userAccout must match
     * its JSON key letter for letter; renaming the field would leave it null after parsing.
     */
    private String userAccout;
    private String trainAddress;


    /**
     * Creates a fresh Gson and a new instance on each call. Returns null for null or empty input.
     * Throws JsonSyntaxException on malformed text or on a non-numeric value for a numeric field,
     * and ignores unknown keys. Example: {"cid":7,"fullName":"A"} gives cid 7 and fullName A, with
     * every other field at its default.
     */
    public static CoachDetailNewBean getObjectFromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, CoachDetailNewBean.class);
    }

    public String getIsOpenPublish() {
        return isOpenPublish;
    }

    public String getIsOpenCancel() {
        return isOpenCancel;
    }

    public String getVeduDate() {
        return veduDate;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getClassType() {
        return classType;
    }

    public int getTrainNum() {
        return trainNum;
    }

    public int getGearboxCd() {
        return gearboxCd;
    }

    public double getDimension() {
        return dimension;
    }

    public int getEscortNum() {
        return escortNum;
    }

    public int getOrders() {
        return orders;
    }

    public int getStar1() {
        return star1;
    }

    public int getStar4() {
        return star4;
    }

    public int getStar5() {
        return star5;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getStar3() {
        return star3;
    }

    /**
     * Returned as stored; it is not derived from star1 through star5.
     */
    public int getGeneralStar() {
        return generalStar;
    }

    public int getIdeStatusCd() {
        return ideStatusCd;
    }

    public String getSexCd() {
        return sexCd;
    }

    public int getLevelCd() {
        return levelCd;
    }

    public int getStar2() {
        return star2;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getFullName() {
        return fullName;
    }

    public int getCid() {
        return cid;
    }

    public String getSchoolLabel() {
        return schoolLabel;
    }

    public String getUserAccout() {
        return userAccout;
    }

    public String getTrainAddress() {
        return trainAddress;
    }

    /**
     * Each setter only assigns its own field and changes no other field.
     */
    public void setIsOpenPublish(String isOpenPublish) {
        this.isOpenPublish = isOpenPublish;
    }

    public void setIsOpenCancel(String isOpenCancel) {
        this.isOpenCancel = isOpenCancel;
    }

    public void setVeduDate(String veduDate) {
        this.veduDate = veduDate;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setTrainNum(int trainNum) {
        this.trainNum = trainNum;
    }

    public void setGearboxCd(int gearboxCd) {
        this.gearboxCd = gearboxCd;
    }

    public void setDimension(double dimension) {
        this.dimension = dimension;
    }

    public void setEscortNum(int escortNum) {
        this.escortNum = escortNum;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setStar1(int star1) {
        this.star1 = star1;
    }

    public void setStar4(int star4) {
        this.star4 = star4;
    }

    public void setStar5(int star5) {
        this.star5 = star5;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setStar3(int star3) {
        this.star3 = star3;
    }

    public void setGeneralStar(int generalStar) {
        this.generalStar = generalStar;
    }

    public void setIdeStatusCd(int ideStatusCd) {
        this.ideStatusCd = ideStatusCd;
    }

    public void setSexCd(String sexCd) {
        this.sexCd = sexCd;
    }

    public void setLevelCd(int levelCd) {
        this.levelCd = levelCd;
    }

    public void setStar2(int star2) {
        this.star2 = star2;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setSchoolLabel(String schoolLabel) {
        this.schoolLabel = schoolLabel;
    }

    public void setUserAccout(String userAccout) {
        this.userAccout = userAccout;
    }

    public void setTrainAddress(String trainAddress) {
        this.trainAddress = trainAddress;
    }

    @Override
    public String toString() {
        // Plain concatenation, so a null String prints inside its quotes, as in fullName='null',
        // and doubles print in Java's default form, for example 113.5.
        return "CoachDetailNewBean{" +
                "cid=" + cid +
                ", userAccout='" + userAccout + '\'' +
                ", fullName='" + fullName + '\'' +
                ", sexCd='" + sexCd + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", ideStatusCd=" + ideStatusCd +
                ", veduDate='" + veduDate + '\'' +
                ", schoolId=" + schoolId +
                ", schoolLabel='" + schoolLabel + '\'' +
                ", gearboxCd=" + gearboxCd +
                ", trainAddress='" + trainAddress + '\'' +
                ", generalStar=" + generalStar +
                ", star1=" + star1 +
                ", star2=" + star2 +
                ", star3=" + star3 +
                ", star4=" + star4 +
                ", star5=" + star5 +
                ", levelCd=" + levelCd +
                ", trainNum=" + trainNum +
                ", escortNum=" + escortNum +
                ", classType='" + classType + '\'' +
                ", isOpenCancel='" + isOpenCancel + '\'' +
                ", isOpenPublish='" + isOpenPublish + '\'' +
                ", longitude=" + longitude +
                ", dimension=" + dimension +
                ", orders=" + orders +
                '}';
    }
}
