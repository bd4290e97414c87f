/*
 * Holds one city entry. The constructor fills the city name, city code and province code, while
 * the province name, pinyin name and tag index stay null until their setters run. The class only
 * stores and returns values and does no checks.
 */
package com.rendatro.bean;

/**
 * The fields are package-private, so code in com.rendatro.bean can read and write them without
 * the accessors.
 */
public class FlutterCityInfo {
    String tagIndex;
    String namePinyin;
    String funcProvinceName;
    String funcCityCode;
    String funcCityName;
    String funcProvinceCode;

    /**
     * The parameter order is name, city code, then province code. All three are Strings, so
     * swapped arguments still compile and quietly store values in the wrong fields.
     */
    public FlutterCityInfo(String funcCityName, String funcCityCode, String funcProvinceCode) {
        this.funcCityName = funcCityName;
        this.funcCityCode = funcCityCode;
        this.funcProvinceCode = funcProvinceCode;
    }

    public String getFuncCityCode() {
        return funcCityCode;
    }

    public String getFuncCityName() {
        return funcCityName;
    }

    public String getFuncProvinceCode() {
        return funcProvinceCode;
    }

    public String getFuncProvinceName() {
        return funcProvinceName;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public String getTagIndex() {
        return tagIndex;
    }

    public void setFuncCityCode(String funcCityCode) {
        this.funcCityCode = funcCityCode;
    }

    public void setFuncCityName(String funcCityName) {
        this.funcCityName = funcCityName;
    }

    public void setFuncProvinceCode(String funcProvinceCode) {
        this.funcProvinceCode = funcProvinceCode;
    }

    public void setFuncProvinceName(String funcProvinceName) {
        this.funcProvinceName = funcProvinceName;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public void setTagIndex(String tagIndex) {
        this.tagIndex = tagIndex;
    }
}
