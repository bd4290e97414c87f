/*
 * Carries one record of per-student figures, keyed by school and student ids. Nothing in the class
 * computes, totals or validates the values, so any sum across the project2 and project3 groups
 * must be done by the caller.
 */
package com.qx.coach.bean;

import java.io.Serializable;

/**
 * @des 学员资金统计表
 */
public class TradeStatisticBean implements Serializable {

    /**
     * The project2 and project3 fields form two parallel sets with the same four fields: coupon
     * and money as double, hours and study hours as int. Code that reads one set can read the
     * other by swapping the prefix.
     */
    private double project2Coupon;
    private int project2Hours;
    private double project2Money;
    private int project2StudyHours;
    private double project3Coupon;
    private int project3Hours;
    private double project3Money;
    private int project3StudyHours;
    /**
     * schoolId and sid are ints that start at zero, so an unset id reads as 0 rather than as a
     * distinct missing value.
     */
    private int schoolId;
    private int sid;
    /**
     * studentAccount and studentName start null and stay null until their setters are called.
     */
    private String studentAccount;
    private String studentName;
    /**
     * updateDate is kept as a raw string; no date format is parsed or checked here.
     */
    private String updateDate;

    public double getProject2Coupon() {
        return project2Coupon;
    }

    public int getProject2Hours() {
        return project2Hours;
    }

    public double getProject2Money() {
        return project2Money;
    }

    public int getProject2StudyHours() {
        return project2StudyHours;
    }

    public double getProject3Coupon() {
        return project3Coupon;
    }

    public int getProject3Hours() {
        return project3Hours;
    }

    public double getProject3Money() {
        return project3Money;
    }

    public int getProject3StudyHours() {
        return project3StudyHours;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public int getSid() {
        return sid;
    }

    public String getStudentAccount() {
        return studentAccount;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setProject2Coupon(double project2Coupon) {
        this.project2Coupon = project2Coupon;
    }

    public void setProject2Hours(int project2Hours) {
        this.project2Hours = project2Hours;
    }

    public void setProject2Money(double project2Money) {
        this.project2Money = project2Money;
    }

    public void setProject2StudyHours(int project2StudyHours) {
        this.project2StudyHours = project2StudyHours;
    }

    public void setProject3Coupon(double project3Coupon) {
        this.project3Coupon = project3Coupon;
    }

    public void setProject3Hours(int project3Hours) {
        this.project3Hours = project3Hours;
    }

    public void setProject3Money(double project3Money) {
        this.project3Money = project3Money;
    }

    public void setProject3StudyHours(int project3StudyHours) {
        this.project3StudyHours = project3StudyHours;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setStudentAccount(String studentAccount) {
        this.studentAccount = studentAccount;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
