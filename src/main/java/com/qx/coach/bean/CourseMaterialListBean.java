/*
 * Holds one course with its category path and its list of courseware entries, and is Serializable
 * so the object can be stored or passed whole. Scalar values are plain fields with getters and
 * setters. The getters return categoryPath and coursewares as the same list references that the
 * setters store, so a change to a returned list shows up in this object.
 */
package com.qx.coach.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description：课程课件列表返回的Bean
 */

public class CourseMaterialListBean implements Serializable {

    private String id;
    /**
     * Times and user fields are kept as the raw strings supplied; nothing here parses or orders
     * them.
     */
    private String crtTime;
    private String updateTime;
    private String crtUser;
    /**
     * Typed as Object, so its runtime type depends on what was set; callers must check the type
     * before casting.
     */
    private Object updateUser;
    private String studyLimitTime;
    private String coursePicName;
    private String accessAuthType;
    private String courseName;
    private String calculateType;
    private String courseStatus;
    /**
     * fee and the three period fields are plain ints; periodH, periodM and periodS are stored
     * separately and never combined here.
     */
    private int fee;
    private int periodH;
    private int periodM;
    private int periodS;
    private int courseOrder;
    private String courseCode;
    private String coursePic;
    private String courseDesc;
    private String categoryPathDisp;
    private List<String> categoryPath;
    /**
     * Java serialization of this class succeeds only if every element here is Serializable, along
     * with any non-null updateUser; otherwise writing the object throws NotSerializableException.
     */
    private List<CoursewaresBean> coursewares;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public void setCrtUser(String crtUser) {
        this.crtUser = crtUser;
    }

    public Object getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(Object updateUser) {
        this.updateUser = updateUser;
    }

    public String getStudyLimitTime() {
        return studyLimitTime;
    }

    public void setStudyLimitTime(String studyLimitTime) {
        this.studyLimitTime = studyLimitTime;
    }

    public String getCoursePicName() {
        return coursePicName;
    }

    public void setCoursePicName(String coursePicName) {
        this.coursePicName = coursePicName;
    }

    public String getAccessAuthType() {
        return accessAuthType;
    }

    public void setAccessAuthType(String accessAuthType) {
        this.accessAuthType = accessAuthType;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCalculateType() {
        return calculateType;
    }

    public void setCalculateType(String calculateType) {
        this.calculateType = calculateType;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getPeriodH() {
        return periodH;
    }

    public void setPeriodH(int periodH) {
        this.periodH = periodH;
    }

    public int getPeriodM() {
        return periodM;
    }

    public void setPeriodM(int periodM) {
        this.periodM = periodM;
    }

    public int getPeriodS() {
        return periodS;
    }

    public void setPeriodS(int periodS) {
        this.periodS = periodS;
    }

    public int getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(int courseOrder) {
        this.courseOrder = courseOrder;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getCoursePic() {
        return coursePic;
    }

    public void setCoursePic(String coursePic) {
        this.coursePic = coursePic;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public String getCategoryPathDisp() {
        return categoryPathDisp;
    }

    public void setCategoryPathDisp(String categoryPathDisp) {
        this.categoryPathDisp = categoryPathDisp;
    }

    /**
     * Returns the stored list itself, which is null if never set; edits made through it change
     * this bean.
     */
    public List<CoursewaresBean> getCoursewares() {
        return coursewares;
    }

    /**
     * Stores the caller's list reference without copying, so the caller's later edits are seen
     * here.
     */
    public void setCoursewares(List<CoursewaresBean> coursewares) {
        this.coursewares = coursewares;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<String> getCategoryPath() {
        return categoryPath;
    }

    /**
     * Keeps the given reference rather than a copy.
     */
    public void setCategoryPath(List<String> categoryPath) {
        this.categoryPath = categoryPath;
    }


}
