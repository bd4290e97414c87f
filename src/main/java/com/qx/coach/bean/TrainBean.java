/*
 * Holds one training record in which every value is stored as a string, including those named as
 * times, dates and a price, plus one boolean selection flag. The class parses nothing, so any
 * conversion of these strings to numbers or dates, and any handling of null, is left to the code
 * that reads them. All string fields start null.
 */
package com.qx.coach.bean;

import java.io.Serializable;

public class TrainBean implements Serializable {

    /**
     * The field names use no separators or camel case, and the getter and setter names are built
     * from them as written, such as getCoaconfirm and getToatltenor.
     */
    private String carnum;
    private String coachname;
    private String coachphoto;
    /**
     * coachresult and studentresult, coachtime and studenttime, and coaconfirm and stuconfirm come
     * in coach and student pairs that are set independently; nothing here keeps the two sides of a
     * pair in step.
     */
    private String coachresult;
    private String coachtime;
    private String coaconfirm;
    /**
     * starttime, endtime and traindate are separate strings, and no ordering between start and end
     * is checked.
     */
    private String endtime;
    private String examname;
    private String generalstar;
    /**
     * jsprice is a string, so a caller doing arithmetic must parse it first and deal with a null
     * or non-numeric value itself.
     */
    private String jsprice;
    private String orderid;
    private String poscode;
    private String schoolname;
    private String starttime;
    private String stuconfirm;
    private String studentcode;
    private String studentname;
    private String studentphoto;
    private String studentresult;
    private String studenttime;
    /**
     * toatltenor and totaltime are two distinct fields, and neither is derived from the start and
     * end times here.
     */
    private String toatltenor;
    private String totaltime;
    private String traindate;
    private String trainid;
    /**
     * selected is the only non-string field. It starts false and changes only through setSelected,
     * independently of the string values.
     */
    private boolean selected;

    public String getCarnum() {
        return carnum;
    }

    public String getCoachname() {
        return coachname;
    }

    public String getCoachphoto() {
        return coachphoto;
    }

    public String getCoachresult() {
        return coachresult;
    }

    public String getCoachtime() {
        return coachtime;
    }

    public String getCoaconfirm() {
        return coaconfirm;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getExamname() {
        return examname;
    }

    public String getGeneralstar() {
        return generalstar;
    }

    public String getJsprice() {
        return jsprice;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPoscode() {
        return poscode;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getStuconfirm() {
        return stuconfirm;
    }

    public String getStudentcode() {
        return studentcode;
    }

    public String getStudentname() {
        return studentname;
    }

    public String getStudentphoto() {
        return studentphoto;
    }

    public String getStudentresult() {
        return studentresult;
    }

    public String getStudenttime() {
        return studenttime;
    }

    public String getToatltenor() {
        return toatltenor;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public String getTraindate() {
        return traindate;
    }

    public String getTrainid() {
        return trainid;
    }

    /**
     * isSelected follows the boolean getter naming, so a bean-style reader sees a property named
     * selected.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public void setCoachname(String coachname) {
        this.coachname = coachname;
    }

    public void setCoachphoto(String coachphoto) {
        this.coachphoto = coachphoto;
    }

    public void setCoachresult(String coachresult) {
        this.coachresult = coachresult;
    }

    public void setCoachtime(String coachtime) {
        this.coachtime = coachtime;
    }

    public void setCoaconfirm(String coaconfirm) {
        this.coaconfirm = coaconfirm;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setExamname(String examname) {
        this.examname = examname;
    }

    public void setGeneralstar(String generalstar) {
        this.generalstar = generalstar;
    }

    public void setJsprice(String jsprice) {
        this.jsprice = jsprice;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPoscode(String poscode) {
        this.poscode = poscode;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setStuconfirm(String stuconfirm) {
        this.stuconfirm = stuconfirm;
    }

    public void setStudentcode(String studentcode) {
        this.studentcode = studentcode;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }

    public void setStudentphoto(String studentphoto) {
        this.studentphoto = studentphoto;
    }

    public void setStudentresult(String studentresult) {
        this.studentresult = studentresult;
    }

    public void setStudenttime(String studenttime) {
        this.studenttime = studenttime;
    }

    public void setToatltenor(String toatltenor) {
        this.toatltenor = toatltenor;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public void setTraindate(String traindate) {
        this.traindate = traindate;
    }

    public void setTrainid(String trainid) {
        this.trainid = trainid;
    }
}
