/*
 * Mutable data holder for one third-party ad record, with no logic. It carries string fields for
 * ids, a field name, description and system, a status, and creation and update times and users.
 * City data is held twice: as the free string cityStr and as a list of CityVoDTO code/name pairs.
 * Every getter and setter passes its value straight through.
 */
package com.qx.coach.bean;

import java.util.List;

public class ThirdAdDataBean {

    /**
     * Kept alongside cityVo; nothing in this class keeps the two consistent.
     */
    private String cityStr;
    private String crtTime;
    private String crtUser;
    private String fieldDescribe;
    private String fieldName;
    private String fieldSystem;
    private String id;
    private String numberId;
    private String numberName;
    /**
     * Stored as a String; no set of values is enforced here.
     */
    private String status;
    private String updateTime;
    private String updateUser;
    /**
     * Null until setCityVo is called.
     */
    private List<CityVoDTO> cityVo;

    public String getCityStr() {
        return cityStr;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public String getFieldDescribe() {
        return fieldDescribe;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldSystem() {
        return fieldSystem;
    }

    public String getId() {
        return id;
    }

    public String getNumberId() {
        return numberId;
    }

    public String getNumberName() {
        return numberName;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setCityStr(String cityStr) {
        this.cityStr = cityStr;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public void setCrtUser(String crtUser) {
        this.crtUser = crtUser;
    }

    public void setFieldDescribe(String fieldDescribe) {
        this.fieldDescribe = fieldDescribe;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldSystem(String fieldSystem) {
        this.fieldSystem = fieldSystem;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it change this bean.
     */
    public List<CityVoDTO> getCityVo() {
        return cityVo;
    }

    public void setCityVo(List<CityVoDTO> cityVo) {
        this.cityVo = cityVo;
    }

    /**
     * Static nested class, so entries can be created without a ThirdAdDataBean instance.
     */
    public static class CityVoDTO {

        private String cityCode;
        private String cityName;

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
