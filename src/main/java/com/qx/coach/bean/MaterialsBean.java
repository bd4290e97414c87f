/*
 * Holds one material record as plain fields with get/set pairs and no logic. Text attributes are
 * Strings that stay null until set, while the size and the three time parts are ints that start at
 * 0. Each setter only stores its argument, so no validation or cross-field consistency is applied
 * anywhere in the class.
 */
package com.qx.coach.bean;

import java.io.Serializable;

/**
 * Serializable with no custom writeObject, so default Java serialization writes every
 * non-transient field, including the creation and update fields declared at the bottom of the
 * class.
 */
public class MaterialsBean implements Serializable {
    private String id;
    private String materialName;
    private String materialDesc;
    private String categoryPath;
    /**
     * Stored independently of categoryPath: setting one never updates the other, so a caller that
     * changes the path must also set this display value itself.
     */
    private String categoryPathDisp;
    private String materialType;
    private String materialFileName;
    private String materialFilePath;
    private String materialStatus;
    private String netResourceUrl;
    private String materialContent;
    private String testTempId;
    /**
     * A plain int that reads 0 when never set; a size larger than Integer.MAX_VALUE cannot be held
     * here.
     */
    private int materialSize;
    /**
     * Hours, minutes and seconds live in three separate ints with no carry between them, so
     * setMaterialTimeM(75) stores 75 rather than rolling it into an extra hour.
     */
    private int materialTimeH;
    private int materialTimeM;
    private int materialTimeS;

    public String getCategoryPath() {
        return categoryPath;
    }

    public String getCategoryPathDisp() {
        return categoryPathDisp;
    }

    /**
     * Reads crtTime, which is declared near the end of the class; a method may refer to a field
     * declared later because fields belong to the whole class body.
     */
    public String getCrtTime() {
        return crtTime;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public String getId() {
        return id;
    }

    public String getMaterialContent() {
        return materialContent;
    }

    public String getMaterialDesc() {
        return materialDesc;
    }

    public String getMaterialFileName() {
        return materialFileName;
    }

    public String getMaterialFilePath() {
        return materialFilePath;
    }

    public String getMaterialName() {
        return materialName;
    }

    public int getMaterialSize() {
        return materialSize;
    }

    public String getMaterialStatus() {
        return materialStatus;
    }

    public int getMaterialTimeH() {
        return materialTimeH;
    }

    public int getMaterialTimeM() {
        return materialTimeM;
    }

    public int getMaterialTimeS() {
        return materialTimeS;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getNetResourceUrl() {
        return netResourceUrl;
    }

    public String getTestTempId() {
        return testTempId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setCategoryPathDisp(String categoryPathDisp) {
        this.categoryPathDisp = categoryPathDisp;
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

    public void setMaterialContent(String materialContent) {
        this.materialContent = materialContent;
    }

    public void setMaterialDesc(String materialDesc) {
        this.materialDesc = materialDesc;
    }

    public void setMaterialFileName(String materialFileName) {
        this.materialFileName = materialFileName;
    }

    public void setMaterialFilePath(String materialFilePath) {
        this.materialFilePath = materialFilePath;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setMaterialSize(int materialSize) {
        this.materialSize = materialSize;
    }

    public void setMaterialStatus(String materialStatus) {
        this.materialStatus = materialStatus;
    }

    public void setMaterialTimeH(int materialTimeH) {
        this.materialTimeH = materialTimeH;
    }

    public void setMaterialTimeM(int materialTimeM) {
        this.materialTimeM = materialTimeM;
    }

    public void setMaterialTimeS(int materialTimeS) {
        this.materialTimeS = materialTimeS;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public void setNetResourceUrl(String netResourceUrl) {
        this.netResourceUrl = netResourceUrl;
    }

    public void setTestTempId(String testTempId) {
        this.testTempId = testTempId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * The creation and update values are kept as the Strings given; no date parsing or formatting
     * happens in this class.
     */
    private String crtTime;
    private String crtUser;
    private String updateTime;
    private String updateUser;
}
