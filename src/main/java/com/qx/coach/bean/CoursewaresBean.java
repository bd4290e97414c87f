/*
 * Holds one courseware record as plain mutable state: each field has a getter and setter that read
 * or write it directly, with no validation, defaults or copying. It implements Serializable, so a
 * whole instance, including its materials list, can go through Java serialization, which succeeds
 * only if the MaterialsBean elements and whatever object sits in categoryPath are serializable at
 * runtime. No method depends on another, so calls can come in any order.
 */
package com.qx.coach.bean;

import java.io.Serializable;
import java.util.List;

public class CoursewaresBean implements Serializable {
    private String accessAuthType;
    private String calculateType;
    /**
     * Typed as Object, so it holds whatever the populating code supplies; callers must check its
     * runtime type before casting, and a non-serializable value makes serializing the whole bean
     * fail.
     */
    private Object categoryPath;
    private String categoryPathDisp;
    private String coursewareCode;
    /**
     * The field is named isVertical but its accessors are isVertical() and setVertical(boolean);
     * it stays false until set.
     */
    private boolean isVertical;     //是否为竖屏
    private String coursewareDesc;
    /**
     * A plain int with no range check, so negative or zero values are stored as given.
     */
    private int coursewareFee;
    private String coursewareFileName;
    private String coursewareFilePath;
    private String coursewareName;
    /**
     * Duration is kept as three independent ints; nothing here combines or normalizes them, so a
     * value of 90 in coursewarePeriodM stays 90 rather than rolling over into coursewarePeriodH.
     */
    private int coursewarePeriodH;
    private int coursewarePeriodM;
    private int coursewarePeriodS;
    private String coursewareStatus;
    private String crtTime;
    private String crtUser;
    private String id;
    /**
     * Null until setMaterials is called; the list is stored and returned by reference.
     */
    private List<MaterialsBean> materials;
    private String updateTime;
    private String updateUser;

    public String getAccessAuthType() {
        return accessAuthType;
    }

    public String getCalculateType() {
        return calculateType;
    }

    public Object getCategoryPath() {
        return categoryPath;
    }

    public String getCategoryPathDisp() {
        return categoryPathDisp;
    }

    public String getCoursewareCode() {
        return coursewareCode;
    }

    public String getCoursewareDesc() {
        return coursewareDesc;
    }

    public int getCoursewareFee() {
        return coursewareFee;
    }

    public String getCoursewareFileName() {
        return coursewareFileName;
    }

    public String getCoursewareFilePath() {
        return coursewareFilePath;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public int getCoursewarePeriodH() {
        return coursewarePeriodH;
    }

    public int getCoursewarePeriodM() {
        return coursewarePeriodM;
    }

    public int getCoursewarePeriodS() {
        return coursewarePeriodS;
    }

    public String getCoursewareStatus() {
        return coursewareStatus;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this bean.
     */
    public List<MaterialsBean> getMaterials() {
        return materials;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setAccessAuthType(String accessAuthType) {
        this.accessAuthType = accessAuthType;
    }

    public void setCalculateType(String calculateType) {
        this.calculateType = calculateType;
    }

    public void setCategoryPath(Object categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setCategoryPathDisp(String categoryPathDisp) {
        this.categoryPathDisp = categoryPathDisp;
    }

    public void setCoursewareCode(String coursewareCode) {
        this.coursewareCode = coursewareCode;
    }

    public void setCoursewareDesc(String coursewareDesc) {
        this.coursewareDesc = coursewareDesc;
    }

    public void setCoursewareFee(int coursewareFee) {
        this.coursewareFee = coursewareFee;
    }

    public void setCoursewareFileName(String coursewareFileName) {
        this.coursewareFileName = coursewareFileName;
    }

    public void setCoursewareFilePath(String coursewareFilePath) {
        this.coursewareFilePath = coursewareFilePath;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    public void setCoursewarePeriodH(int coursewarePeriodH) {
        this.coursewarePeriodH = coursewarePeriodH;
    }

    public void setCoursewarePeriodM(int coursewarePeriodM) {
        this.coursewarePeriodM = coursewarePeriodM;
    }

    public void setCoursewarePeriodS(int coursewarePeriodS) {
        this.coursewarePeriodS = coursewarePeriodS;
    }

    public void setCoursewareStatus(String coursewareStatus) {
        this.coursewareStatus = coursewareStatus;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public void setCrtUser(String crtUser) {
        this.crtUser = crtUser;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list instead of a copy, so later changes the caller makes to that list
     * show up here.
     */
    public void setMaterials(List<MaterialsBean> materials) {
        this.materials = materials;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * The parameter is named vertical, so the assignment needs no this. qualifier to reach the
     * isVertical field.
     */
    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }
}
