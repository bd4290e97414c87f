/*
 * Holds one evaluation record and turns a JSON array into a list of them through Gson. Gson maps
 * JSON keys to these field names, so renaming a field changes which key fills it. Keys missing
 * from the JSON leave int fields at 0 and String fields null. Apart from the parser, every member
 * is a direct field getter or setter.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class EvaluateBean {
    private String coachName;
    private String createDate;
    private String evalNote;
    private int generalStar;
    private String id;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text instead of testing
     * it as a flag.
     */
    private String isAnonymous;
    private String orgId;
    private String orgTypeCd;
    private String rltId;
    private String sid;
    /**
     * The five star counts are independent of generalStar; nothing in this class derives one from
     * the others.
     */
    private int star1;
    private int star2;
    private int star3;
    private int star4;
    private int star5;
    private String studentImg;
    private String studentName;

    /**
     * Declared as a String here, while EvaluateNumBean stores its cid as an int and LoginBean
     * stores its cid as a long, so passing the value between them needs an explicit conversion.
     */
    private String cid;

    /**
     * The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds
     * EvaluateBean elements rather than generic maps; a null input yields null, and malformed JSON
     * makes Gson throw JsonSyntaxException. A new Gson instance is created on each call.
     */
    public static List<EvaluateBean> getObjectFromJson(String str) {
        Gson gson = new Gson();
        List<EvaluateBean> list = gson.fromJson(str, new TypeToken<List<EvaluateBean>>() {
        }.getType());
        return list;
    }

    public String getCid() {
        return cid;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEvalNote() {
        return evalNote;
    }

    public int getGeneralStar() {
        return generalStar;
    }

    public String getId() {
        return id;
    }

    public String getIsAnonymous() {
        return isAnonymous;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgTypeCd() {
        return orgTypeCd;
    }

    public String getRltId() {
        return rltId;
    }

    public String getSid() {
        return sid;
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

    public String getStudentImg() {
        return studentImg;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEvalNote(String evalNote) {
        this.evalNote = evalNote;
    }

    public void setGeneralStar(int generalStar) {
        this.generalStar = generalStar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgTypeCd(String orgTypeCd) {
        this.orgTypeCd = orgTypeCd;
    }

    public void setRltId(String rltId) {
        this.rltId = rltId;
    }

    public void setSid(String sid) {
        this.sid = sid;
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

    public void setStudentImg(String studentImg) {
        this.studentImg = studentImg;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

}
