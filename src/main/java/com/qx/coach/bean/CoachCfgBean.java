/*
 * Holds one coach setting record (mode and train type codes, a train count, two price texts, an
 * address id and label) and builds it from a JSON object with Gson.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class CoachCfgBean implements Serializable {

    /**
     * cid is a long while addressId is an int, and both read 0 when the key is absent from the
     * JSON.
     */
    private long cid;
    private int modeCd;
    private int trainTypeCd;
    private int trainNum;
    /**
     * The two prices are kept as strings, so any arithmetic needs parsing first, and a non-numeric
     * value fails only at that point.
     */
    private String mpPriceCourse2;
    private String mpPriceCourse3;
    private String addressLabel;
    private int addressId;



    public static CoachCfgBean getObjectFromJson(String json) {

        // 新建 Gson 实例
        Gson gson = new Gson();



        // Gson matches JSON keys to these field names, so renaming a field silently drops that
        // value. Null input returns null, and malformed JSON throws an unchecked exception.
        CoachCfgBean glucoseInfos = gson.fromJson(json, CoachCfgBean.class);

        return glucoseInfos;

    }

    public int getAddressId() {
        return addressId;
    }

    public String getAddressLabel() {
        return addressLabel;
    }

    public long getCid() {
        return cid;
    }

    public int getModeCd() {
        return modeCd;
    }

    public String getMpPriceCourse2() {
        return mpPriceCourse2;
    }

    public String getMpPriceCourse3() {
        return mpPriceCourse3;
    }

    public int getTrainNum() {
        return trainNum;
    }

    public int getTrainTypeCd() {
        return trainTypeCd;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setAddressLabel(String addressLabel) {
        this.addressLabel = addressLabel;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setModeCd(int modeCd) {
        this.modeCd = modeCd;
    }

    public void setMpPriceCourse2(String mpPriceCourse2) {
        this.mpPriceCourse2 = mpPriceCourse2;
    }

    public void setMpPriceCourse3(String mpPriceCourse3) {
        this.mpPriceCourse3 = mpPriceCourse3;
    }

    public void setTrainNum(int trainNum) {
        this.trainNum = trainNum;
    }

    public void setTrainTypeCd(int trainTypeCd) {
        this.trainTypeCd = trainTypeCd;
    }

    /**
     * toString lists all eight fields, so a parsed record can be logged in full.
     */
    @Override
    public String toString() {
        return "CoachCfgBean{" +
                "cid=" + cid +
                ", modeCd=" + modeCd +
                ", trainTypeCd=" + trainTypeCd +
                ", trainNum=" + trainNum +
                ", mpPriceCourse2='" + mpPriceCourse2 + '\'' +
                ", mpPriceCourse3='" + mpPriceCourse3 + '\'' +
                ", addressLabel='" + addressLabel + '\'' +
                ", addressId=" + addressId +
                '}';
    }
}
