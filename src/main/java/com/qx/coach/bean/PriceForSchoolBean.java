/*
 * Carries one school's pricing settings, built from a JSON string by getObjectFromJson through
 * Gson, which fills the private fields by reflection under their own names. Five integer ratio
 * levels sit beside price fields kept as strings, so callers must parse those prices before any
 * arithmetic. It implements Serializable, so a whole instance can travel as one serialized object.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class PriceForSchoolBean implements Serializable {
    /**
     * Creates a new Gson on each call. A JSON key spelled differently from a field name leaves
     * that field at 0 or null, a null or empty input returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static PriceForSchoolBean getObjectFromJson(String jsonString){
        Gson gson = new Gson();
        return gson.fromJson(jsonString, PriceForSchoolBean.class);

    }

    /**
     * Ratio levels are whole numbers, so a JSON value with a fraction such as 1.5 makes Gson throw
     * rather than round.
     */
    private int floatRatioLevel1;
    private int floatRatioLevel2;
    private int floatRatioLevel3;
    private int floatRatioLevel4;
    private int floatRatioLevel5;
    /**
     * Prices stay as the text received, so "12.50" keeps its decimals and formatting; convert them
     * where they are used, and expect null when a key is absent.
     */
    private String mpPriceCourse2;
    private String mpPriceCourse3;
    private String opPriceCourse2;
    private String opPriceCourse3;
    private String opPriceEscort;
    private String schoolId;

    public int getFloatRatioLevel1() {
        return floatRatioLevel1;
    }

    public int getFloatRatioLevel2() {
        return floatRatioLevel2;
    }

    public int getFloatRatioLevel3() {
        return floatRatioLevel3;
    }

    public int getFloatRatioLevel4() {
        return floatRatioLevel4;
    }

    public int getFloatRatioLevel5() {
        return floatRatioLevel5;
    }

    public String getMpPriceCourse2() {
        return mpPriceCourse2;
    }

    public String getMpPriceCourse3() {
        return mpPriceCourse3;
    }

    public String getOpPriceCourse2() {
        return opPriceCourse2;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getOpPriceCourse3() {
        return opPriceCourse3;
    }

    public String getOpPriceEscort() {
        return opPriceEscort;
    }

    public void setFloatRatioLevel1(int floatRatioLevel1) {
        this.floatRatioLevel1 = floatRatioLevel1;
    }

    public void setFloatRatioLevel2(int floatRatioLevel2) {
        this.floatRatioLevel2 = floatRatioLevel2;
    }

    public void setFloatRatioLevel3(int floatRatioLevel3) {
        this.floatRatioLevel3 = floatRatioLevel3;
    }

    public void setFloatRatioLevel4(int floatRatioLevel4) {
        this.floatRatioLevel4 = floatRatioLevel4;
    }

    public void setFloatRatioLevel5(int floatRatioLevel5) {
        this.floatRatioLevel5 = floatRatioLevel5;
    }

    public void setMpPriceCourse2(String mpPriceCourse2) {
        this.mpPriceCourse2 = mpPriceCourse2;
    }

    public void setMpPriceCourse3(String mpPriceCourse3) {
        this.mpPriceCourse3 = mpPriceCourse3;
    }

    public void setOpPriceCourse2(String opPriceCourse2) {
        this.opPriceCourse2 = opPriceCourse2;
    }

    public void setOpPriceCourse3(String opPriceCourse3) {
        this.opPriceCourse3 = opPriceCourse3;
    }

    public void setOpPriceEscort(String opPriceEscort) {
        this.opPriceEscort = opPriceEscort;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
