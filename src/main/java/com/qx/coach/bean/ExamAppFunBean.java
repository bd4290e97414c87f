/*
 * Groups location and type codes with a list of ExamVideoProductBean items, as one plain data
 * holder. Each accessor reads or writes its field directly, with no validation, so any field may
 * be null until it is set.
 */
package com.qx.coach.bean;

import java.util.List;

public class ExamAppFunBean {
    /**
     * Held as a single String despite its name; this class never splits it into separate codes.
     */
    private String appFunctionCodeArray;
    private String carTypeCode;
    private String cityCode;
    private String provinceCode;
    private String transPartTypeCode;
    /**
     * Stored and returned by reference, so changes made through getProductVOS or to the list
     * passed into setProductVOS affect this bean.
     */
    private List<ExamVideoProductBean> productVOS;

    public String getAppFunctionCodeArray() {
        return appFunctionCodeArray;
    }

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public List<ExamVideoProductBean> getProductVOS() {
        return productVOS;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getTransPartTypeCode() {
        return transPartTypeCode;
    }

    public void setAppFunctionCodeArray(String appFunctionCodeArray) {
        this.appFunctionCodeArray = appFunctionCodeArray;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setProductVOS(List<ExamVideoProductBean> productVOS) {
        this.productVOS = productVOS;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setTransPartTypeCode(String transPartTypeCode) {
        this.transPartTypeCode = transPartTypeCode;
    }
}
