/*
 * Holds a set of integer evaluation counts tied to a cid and a schoolId, and parses one such
 * object from JSON through Gson. Every count is a plain int that defaults to 0 when its key is
 * absent from the JSON. The class does not relate the counts to one another; for example, nothing
 * checks that allNum equals the sum of goodNum, middleNum and fallNum. toString exists for logging
 * the parsed values.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;

public class EvaluateNumBean {
    /**
     * Stored as an int, so a JSON value that does not fit an int makes Gson fail instead of
     * storing it.
     */
    private int cid;
    private int schoolId;
    private int allNum;
    private int goodNum;
    private int middleNum;
    private int fallNum;
    private int anonymousNum;
    private int realNum;
    private int contextNum;

    /**
     * Parses a single JSON object rather than an array; a null input yields null, and JSON that
     * does not match the field types makes Gson throw JsonSyntaxException.
     */
    public static EvaluateNumBean getObjectFromJson(String str) {
        Gson gson = new Gson();
        EvaluateNumBean list = gson.fromJson(str, EvaluateNumBean.class);
        return list;
    }

    public int getAllNum() {
        return allNum;
    }

    public int getAnonymousNum() {
        return anonymousNum;
    }

    public int getCid() {
        return cid;
    }

    public int getContextNum() {
        return contextNum;
    }

    public int getFallNum() {
        return fallNum;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public int getMiddleNum() {
        return middleNum;
    }

    public int getRealNum() {
        return realNum;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public void setAnonymousNum(int anonymousNum) {
        this.anonymousNum = anonymousNum;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setContextNum(int contextNum) {
        this.contextNum = contextNum;
    }

    public void setFallNum(int fallNum) {
        this.fallNum = fallNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public void setMiddleNum(int middleNum) {
        this.middleNum = middleNum;
    }

    public void setRealNum(int realNum) {
        this.realNum = realNum;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Prints all nine fields in declaration order, for example EvaluateNumBean{cid=3, schoolId=7,
     * allNum=10, goodNum=8, ...}, which makes a parsed result easy to check in logs.
     */
    @Override
    public String toString() {
        return "EvaluateNumBean{" +
                "cid=" + cid +
                ", schoolId=" + schoolId +
                ", allNum=" + allNum +
                ", goodNum=" + goodNum +
                ", middleNum=" + middleNum +
                ", fallNum=" + fallNum +
                ", anonymousNum=" + anonymousNum +
                ", realNum=" + realNum +
                ", contextNum=" + contextNum +
                '}';
    }
}
