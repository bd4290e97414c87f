/*
 * Holds the extended details of one coach record, the type CoachBean keeps as a nested field, as
 * plain getter and setter pairs. Every value is a String except other_license, a list of strings.
 * The flag fields in the sample above hold the text "false" or an empty string rather than
 * booleans. Nothing here validates, defaults or links fields, so an unset field is simply null.
 */
package com.rendatro.bean;

import java.util.List;

public class CoaCoachExtinfoEntity {
    /**
     * other_license : ["11111","22222"]
     * cid : 4118
     * userid : null
     * usercoaid : null
     * message : null
     * idauthclosed :
     * otherLicenseImageupFlag : false
     * driverLicenseImageupFlag : false
     * certImageupFlag : false
     * careerLicenseImageupFlag : false
     * registeredFlag :
     * unregisteredFlag :
     * registeredSafeflag :
     * unregisteredSafeflag :
     * registeredExamflag :
     * unregisteredExamflag :
     * registeredNationalflag :
     * registeredSafenationalflag :
     * registeredExamnationalflag :
     * headImgUrl : null
     * headImgOssId : null
     * createDate : null
     * updateDate : null
     */

    private String cid;
    /**
     * userid, usercoaid and message are null in the sample record, so readers must allow for null.
     */
    private String userid;
    private String usercoaid;
    private String message;
    private String idauthclosed;
    /**
     * The ImageupFlag fields are Strings, so a check must compare text such as "false" and cannot
     * rely on a boolean. An empty string, null and "false" are three different states here.
     */
    private String otherLicenseImageupFlag;
    private String driverLicenseImageupFlag;
    private String certImageupFlag;
    private String careerLicenseImageupFlag;
    /**
     * The registered and unregistered flag fields are empty strings in the sample. An empty string
     * is not null, so an isEmpty check and a null check give different answers.
     */
    private String registeredFlag;
    private String unregisteredFlag;
    private String registeredSafeflag;
    private String unregisteredSafeflag;
    private String registeredExamflag;
    private String unregisteredExamflag;
    private String registeredNationalflag;
    private String registeredSafenationalflag;
    private String registeredExamnationalflag;
    /**
     * headImgUrl and headImgOssId are null in the sample, so an entity can exist with no image
     * reference.
     */
    private String headImgUrl;
    private String headImgOssId;
    /**
     * createDate and updateDate are text with no parsing here, and both are null in the sample.
     */
    private String createDate;
    private String updateDate;
    /**
     * The list is stored by reference, so changes made through the object returned by
     * getOther_license show up in this entity.
     */
    private List<String> other_license;

    /**
     * cid is a String although the sample value is numeric, so ids compare as text, not as
     * numbers.
     */
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsercoaid() {
        return usercoaid;
    }

    public void setUsercoaid(String usercoaid) {
        this.usercoaid = usercoaid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIdauthclosed() {
        return idauthclosed;
    }

    public void setIdauthclosed(String idauthclosed) {
        this.idauthclosed = idauthclosed;
    }

    public String getOtherLicenseImageupFlag() {
        return otherLicenseImageupFlag;
    }

    public void setOtherLicenseImageupFlag(String otherLicenseImageupFlag) {
        this.otherLicenseImageupFlag = otherLicenseImageupFlag;
    }

    public String getDriverLicenseImageupFlag() {
        return driverLicenseImageupFlag;
    }

    public void setDriverLicenseImageupFlag(String driverLicenseImageupFlag) {
        this.driverLicenseImageupFlag = driverLicenseImageupFlag;
    }

    public String getCertImageupFlag() {
        return certImageupFlag;
    }

    public void setCertImageupFlag(String certImageupFlag) {
        this.certImageupFlag = certImageupFlag;
    }

    public String getCareerLicenseImageupFlag() {
        return careerLicenseImageupFlag;
    }

    public void setCareerLicenseImageupFlag(String careerLicenseImageupFlag) {
        this.careerLicenseImageupFlag = careerLicenseImageupFlag;
    }

    public String getRegisteredFlag() {
        return registeredFlag;
    }

    public void setRegisteredFlag(String registeredFlag) {
        this.registeredFlag = registeredFlag;
    }

    public String getUnregisteredFlag() {
        return unregisteredFlag;
    }

    public void setUnregisteredFlag(String unregisteredFlag) {
        this.unregisteredFlag = unregisteredFlag;
    }

    public String getRegisteredSafeflag() {
        return registeredSafeflag;
    }

    public void setRegisteredSafeflag(String registeredSafeflag) {
        this.registeredSafeflag = registeredSafeflag;
    }

    public String getUnregisteredSafeflag() {
        return unregisteredSafeflag;
    }

    public void setUnregisteredSafeflag(String unregisteredSafeflag) {
        this.unregisteredSafeflag = unregisteredSafeflag;
    }

    public String getRegisteredExamflag() {
        return registeredExamflag;
    }

    public void setRegisteredExamflag(String registeredExamflag) {
        this.registeredExamflag = registeredExamflag;
    }

    public String getUnregisteredExamflag() {
        return unregisteredExamflag;
    }

    public void setUnregisteredExamflag(String unregisteredExamflag) {
        this.unregisteredExamflag = unregisteredExamflag;
    }

    public String getRegisteredNationalflag() {
        return registeredNationalflag;
    }

    public void setRegisteredNationalflag(String registeredNationalflag) {
        this.registeredNationalflag = registeredNationalflag;
    }

    public String getRegisteredSafenationalflag() {
        return registeredSafenationalflag;
    }

    public void setRegisteredSafenationalflag(String registeredSafenationalflag) {
        this.registeredSafenationalflag = registeredSafenationalflag;
    }

    public String getRegisteredExamnationalflag() {
        return registeredExamnationalflag;
    }

    public void setRegisteredExamnationalflag(String registeredExamnationalflag) {
        this.registeredExamnationalflag = registeredExamnationalflag;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getHeadImgOssId() {
        return headImgOssId;
    }

    public void setHeadImgOssId(String headImgOssId) {
        this.headImgOssId = headImgOssId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns the stored text unchanged; this class enforces no date format.
     */
    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Returns the stored list itself, not a copy, and null if none was set.
     */
    public List<String> getOther_license() {
        return other_license;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are
     * visible here.
     */
    public void setOther_license(List<String> other_license) {
        this.other_license = other_license;
    }
}
