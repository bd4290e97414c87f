/*
 * Plain holder for a record that pairs a coach side with a student side. It stores the ids, a
 * school id, a count, a status text, head and label texts, and creation and update times as
 * strings.
 */
package com.qx.coach.bean;

public class BindStudentBean {

    /**
     * id, cid, sid and schoolId are longs that read 0 until they are set, so 0 cannot be told
     * apart from a real id of 0.
     */
    private long id;
    private long cid;
    private String coachAccout;
    private long sid;
    private String studentAccout;
    private long schoolId;
    /**
     * number is an int counter, and its setter does no bounds check, so negative values are stored
     * as given.
     */
    private int number;
    /**
     * statusCd is text rather than a number, so compare it with equals, not ==.
     */
    private String statusCd;
    /**
     * coachHead and studentHead, like the two label fields, keep their text as given with no
     * checks.
     */
    private String coachHead;
    private String studentHead;
    /**
     * createDate and updateDate are unparsed strings in whatever format the source supplied.
     */
    private String createDate;
    private String updateDate;
    private String studentLabel;
    private String coachLabel;

    /**
     * The accessors read and write each field directly, with no copying and no checks.
     */
    public long getCid() {
        return cid;
    }

    public String getCoachAccout() {
        return coachAccout;
    }

    public String getCoachHead() {
        return coachHead;
    }

    public String getCoachLabel() {
        return coachLabel;
    }

    public String getCreateDate() {
        return createDate;
    }

    public long getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public long getSid() {
        return sid;
    }

    public String getStatusCd() {
        return statusCd;
    }

    public String getStudentAccout() {
        return studentAccout;
    }

    public String getStudentHead() {
        return studentHead;
    }

    public String getStudentLabel() {
        return studentLabel;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCoachAccout(String coachAccout) {
        this.coachAccout = coachAccout;
    }

    public void setCoachHead(String coachHead) {
        this.coachHead = coachHead;
    }

    public void setCoachLabel(String coachLabel) {
        this.coachLabel = coachLabel;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setStatusCd(String statusCd) {
        this.statusCd = statusCd;
    }

    public void setStudentAccout(String studentAccout) {
        this.studentAccout = studentAccout;
    }

    public void setStudentHead(String studentHead) {
        this.studentHead = studentHead;
    }

    public void setStudentLabel(String studentLabel) {
        this.studentLabel = studentLabel;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
