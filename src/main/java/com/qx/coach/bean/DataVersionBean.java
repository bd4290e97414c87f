/*
 * Pairs a version name and a version number, both kept as strings, with a long cId; the three
 * constructors let callers supply all three values, only the two strings, or nothing.
 */
package com.qx.coach.bean;

public class DataVersionBean {
    /**
     * Its accessors are spelled getcId and setcId, matching the field name as written.
     */
    private long cId;
    private String versionName;
    private String versionNum;

    public DataVersionBean() {
    }

    public DataVersionBean(long cId, String versionName, String versionNum) {
        this.cId = cId;
        this.versionName = versionName;
        this.versionNum = versionNum;
    }

    /**
     * Leaves cId at its default of 0.
     */
    public DataVersionBean(String versionName, String versionNum) {
        this.versionName = versionName;
        this.versionNum = versionNum;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public long getcId() {
        return cId;
    }

    public void setcId(long cId) {
        this.cId = cId;
    }
}
