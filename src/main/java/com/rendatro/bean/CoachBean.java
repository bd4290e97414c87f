/*
 * Holds one coach record with its school, city, employment and role fields, plus a nested
 * CoaCoachExtinfoEntity for the extended details. All other values are Strings, including ids,
 * flags and dates, and the trailing comments on the fields give the sample values from the record
 * above. Getters and setters only store and return references; no field is validated, converted or
 * derived from another.
 */
package com.rendatro.bean;

public class CoachBean {
    /**
     * cardstu : 0
     * cid : 68705
     * cityCode : 4906001
     * coaCoachExtinfoEntity : {"other_license":["11111","22222"],"cid":"4118","userid":null,"usercoaid":null,"message":null,"idauthclosed":"","otherLicenseImageupFlag":"false","driverLicenseImageupFlag":"false","certImageupFlag":"false","careerLicenseImageupFlag":"false","registeredFlag":"","unregisteredFlag":"","registeredSafeflag":"","unregisteredSafeflag":"","registeredExamflag":"","unregisteredExamflag":"","registeredNationalflag":"","registeredSafenationalflag":"","registeredExamnationalflag":"","headImgUrl":null,"headImgOssId":null,"createDate":null,"updateDate":null}
     * coachtype : 1011005
     * createDate : 1480070707000
     * drilicence :
     * dripermitted :
     * employstatus : UNHIRED
     * employstatusAqy : UNHIRED
     * employstatusKhy : UNHIRED
     * fstdrilicdate :
     * hiredate : 1990-10-01
     * idcard :
     * iscoach : 0
     * isexaminer : 0
     * isexaminer_exam : 0
     * isexaminer_train : 0
     * issafe : 1
     * issimulate : 0
     * isstandbycoach : 0
     * operator : admin
     * schoolId : 428
     * teachpermitted :
     * updateDate : 1480070707000
     */

    private String cardstu;// 0
    /**
     * cid, cityCode and schoolId are numeric in the sample but kept as text, so "428" and "0428"
     * would compare unequal.
     */
    private String cid;// 68705
    private String cityCode;// 4906001
    /**
     * The nested entity object is null until set. The getter returns this same reference, so edits
     * through it change this bean's data.
     */
    private CoaCoachExtinfoEntity coaCoachExtinfoEntity;
    /**
     * coachname, coachnum, mobile, schoolName and sex do not appear in the sample record, so they
     * can stay null.
     */
    private String coachname;
    private String coachnum;
    private String coachtype;// 1011005
    /**
     * createDate and updateDate hold a long number as text, while hiredate holds a yyyy-MM-dd
     * style date, so each form must be parsed differently for comparison or display.
     */
    private String createDate;// 1480070707000
    /**
     * drilicence, dripermitted, fstdrilicdate, idcard and teachpermitted are empty strings in the
     * sample, which is distinct from null.
     */
    private String drilicence;
    private String dripermitted;
    /**
     * The three employstatus fields hold text such as UNHIRED. They are not enums, so a misspelled
     * value is accepted as is.
     */
    private String employstatus;// UNHIRED
    private String employstatusAqy;// UNHIRED
    private String employstatusKhy;// UNHIRED
    private String fstdrilicdate;
    private String hiredate;// 1990-10-01
    private String idcard;
    /**
     * The is-prefixed fields hold "0" or "1" as text in the sample. A test must compare the
     * string, since Boolean.parseBoolean("1") gives false.
     */
    private String iscoach;// 0
    private String isexaminer;// 0
    private String isexaminer_exam;// 0
    private String isexaminer_train;// 0
    private String issafe;// 1
    private String issimulate;// 0
    private String isstandbycoach;// 0
    private String mobile;
    private String operator;// admin
    private String schoolId;// 428
    private String schoolName;
    private String sex;
    private String teachpermitted;
    private String updateDate;// 1480070707000

    public String getCardstu() {
        return cardstu;
    }

    public void setCardstu(String cardstu) {
        this.cardstu = cardstu;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public CoaCoachExtinfoEntity getCoaCoachExtinfoEntity() {
        return coaCoachExtinfoEntity;
    }

    /**
     * Replaces the nested reference; passing null leaves the bean with no extended details.
     */
    public void setCoaCoachExtinfoEntity(CoaCoachExtinfoEntity coaCoachExtinfoEntity) {
        this.coaCoachExtinfoEntity = coaCoachExtinfoEntity;
    }

    public String getCoachname() {
        return coachname;
    }

    public void setCoachname(String coachname) {
        this.coachname = coachname;
    }

    public String getCoachnum() {
        return coachnum;
    }

    public void setCoachnum(String coachnum) {
        this.coachnum = coachnum;
    }

    public String getCoachtype() {
        return coachtype;
    }

    public void setCoachtype(String coachtype) {
        this.coachtype = coachtype;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDrilicence() {
        return drilicence;
    }

    public void setDrilicence(String drilicence) {
        this.drilicence = drilicence;
    }

    public String getDripermitted() {
        return dripermitted;
    }

    public void setDripermitted(String dripermitted) {
        this.dripermitted = dripermitted;
    }

    public String getEmploystatus() {
        return employstatus;
    }

    public void setEmploystatus(String employstatus) {
        this.employstatus = employstatus;
    }

    public String getEmploystatusAqy() {
        return employstatusAqy;
    }

    public void setEmploystatusAqy(String employstatusAqy) {
        this.employstatusAqy = employstatusAqy;
    }

    public String getEmploystatusKhy() {
        return employstatusKhy;
    }

    public void setEmploystatusKhy(String employstatusKhy) {
        this.employstatusKhy = employstatusKhy;
    }

    public String getFstdrilicdate() {
        return fstdrilicdate;
    }

    public void setFstdrilicdate(String fstdrilicdate) {
        this.fstdrilicdate = fstdrilicdate;
    }

    /**
     * Returns the date text as stored, for example 1990-10-01, with no parsing or time zone
     * applied here.
     */
    public String getHiredate() {
        return hiredate;
    }

    public void setHiredate(String hiredate) {
        this.hiredate = hiredate;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIscoach() {
        return iscoach;
    }

    public void setIscoach(String iscoach) {
        this.iscoach = iscoach;
    }

    public String getIsexaminer() {
        return isexaminer;
    }

    public void setIsexaminer(String isexaminer) {
        this.isexaminer = isexaminer;
    }

    public String getIsexaminer_exam() {
        return isexaminer_exam;
    }

    public void setIsexaminer_exam(String isexaminer_exam) {
        this.isexaminer_exam = isexaminer_exam;
    }

    public String getIsexaminer_train() {
        return isexaminer_train;
    }

    public void setIsexaminer_train(String isexaminer_train) {
        this.isexaminer_train = isexaminer_train;
    }

    /**
     * In the sample this is "1" while the other is-flags are "0". The value comes back as text,
     * not as a boolean.
     */
    public String getIssafe() {
        return issafe;
    }

    public void setIssafe(String issafe) {
        this.issafe = issafe;
    }

    public String getIssimulate() {
        return issimulate;
    }

    public void setIssimulate(String issimulate) {
        this.issimulate = issimulate;
    }

    public String getIsstandbycoach() {
        return isstandbycoach;
    }

    public void setIsstandbycoach(String isstandbycoach) {
        this.isstandbycoach = isstandbycoach;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTeachpermitted() {
        return teachpermitted;
    }

    public void setTeachpermitted(String teachpermitted) {
        this.teachpermitted = teachpermitted;
    }

    /**
     * Returns the stored number text, for example 1480070707000; converting it to a date is left
     * to the caller.
     */
    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

}
