/*
 * Holds six text values for a training confirmation. The fee, date and time are kept as Strings,
 * so no number or date parsing happens here.
 */
package com.qx.coach.bean;

public class ConfirmTrainBean {
    private String headurl;
    private String trainsubject;
    /**
     * All fields start as null. Arithmetic on trainfee or a comparison of traindate and traintime
     * needs the caller to parse them first.
     */
    private String trainfee;
    private String traindate;
    private String traintime;
    private String name;

    public String getHeadurl() {
        return headurl;
    }

    public String getTrainsubject() {
        return trainsubject;
    }

    public String getTrainfee() {
        return trainfee;
    }

    public String getTraindate() {
        return traindate;
    }

    public String getTraintime() {
        return traintime;
    }

    public String getName() {
        return name;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setTrainsubject(String trainsubject) {
        this.trainsubject = trainsubject;
    }

    public void setTrainfee(String trainfee) {
        this.trainfee = trainfee;
    }

    public void setTraindate(String traindate) {
        this.traindate = traindate;
    }

    public void setTraintime(String traintime) {
        this.traintime = traintime;
    }

    public void setName(String name) {
        this.name = name;
    }
}
