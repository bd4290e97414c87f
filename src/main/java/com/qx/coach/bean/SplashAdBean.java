/*
 * Holds a splash advertisement payload: a fieldNumber and a version string plus a list of AdsDTO
 * entries, each describing one ad's material, order, duration, audience fields and time window.
 * The outer object and every entry are plain mutable holders. Nothing here filters ads by time,
 * sorts them or validates material, so callers that choose an ad to show must do that themselves,
 * using sort, duration, startTime and endTime.
 */
package com.qx.coach.bean;

import java.util.ArrayList;

public class SplashAdBean {

    private String fieldNumber;
    private String version;
    /**
     * Declared as the concrete ArrayList, so a mapper must produce that type. It stays null until
     * set or filled, so check it before looping.
     */
    private ArrayList<AdsDTO> ads;

    public String getFieldNumber() {
        return fieldNumber;
    }

    public String getVersion() {
        return version;
    }

    public ArrayList<AdsDTO> getAds() {
        return ads;
    }

    public void setFieldNumber(String fieldNumber) {
        this.fieldNumber = fieldNumber;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAds(ArrayList<AdsDTO> ads) {
        this.ads = ads;
    }

    /**
     * One advertisement; every field is optional text or a boxed number, with no defaults set.
     */
    public static class AdsDTO {

        private String adId;
        private String materialType1;
        private String backgroundColor;
        private String materialContent1;
        private String materialContent2;
        private String carType;
        /**
         * sort and duration are Integer, not int, so a missing value stays null, and unboxing it
         * into an int throws NullPointerException.
         */
        private Integer sort;
        private Integer duration;
        private String title;
        /**
         * age, sex and carType are free strings with no parsing here, so any matching against them
         * is done as text.
         */
        private String age;
        private String sex;
        /**
         * Start and end times are kept as text; comparing them as strings orders them correctly
         * only when both use one fixed-width format.
         */
        private String startTime;
        private String endTime;
        private String ownerName;
        private String materialType2;

        public String getAdId() {
            return adId;
        }

        public String getMaterialType1() {
            return materialType1;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getMaterialContent1() {
            return materialContent1;
        }

        public String getMaterialContent2() {
            return materialContent2;
        }

        public String getCarType() {
            return carType;
        }

        public Integer getSort() {
            return sort;
        }

        public Integer getDuration() {
            return duration;
        }

        public String getTitle() {
            return title;
        }

        public String getAge() {
            return age;
        }

        public String getSex() {
            return sex;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getMaterialType2() {
            return materialType2;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setMaterialType1(String materialType1) {
            this.materialType1 = materialType1;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setMaterialContent1(String materialContent1) {
            this.materialContent1 = materialContent1;
        }

        public void setMaterialContent2(String materialContent2) {
            this.materialContent2 = materialContent2;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public void setMaterialType2(String materialType2) {
            this.materialType2 = materialType2;
        }
    }
}
