/*
 * Plain holder for one advert record: title, link and picture fields, placement and ordering
 * numbers, province and city, and creation details.
 */
package com.qx.coach.bean;

public class BannerBean {

    /**
     * The int fields read 0 until they are set, so an absent position, status or type cannot be
     * told apart from a real 0.
     */
    private int advertPosition;
    private int advertStatus;
    private String advertTitle;
    private String advertUrl;
    private int appType;
    private String cityCode;
    private String cityName;
    private int clientType;
    /**
     * color is kept as text, and nothing here checks its format.
     */
    private String color;
    /**
     * createDate and updateDate stay strings in whatever format the source supplied, so any date
     * logic must parse them first.
     */
    private String createDate;
    private int createUserId;
    /**
     * dispOrder is a plain number and nothing here sorts by it, so callers that show several
     * banners must order them themselves.
     */
    private int dispOrder;
    /**
     * id is an int and holds values up to 2,147,483,647.
     */
    private int id;
    /**
     * picSize is text, and the caller must parse any numbers in it.
     */
    private String picSize;
    private String picUrl;
    /**
     * The province code and name and the city code and name are set separately, so nothing keeps a
     * code matching its name.
     */
    private String provinceCode;
    private String provinceName;
    private int type;
    private String updateDate;

    /**
     * Getters return the stored value as it is, and return null for strings that were never set.
     */
    public int getAdvertPosition() {
        return advertPosition;
    }

    public int getAdvertStatus() {
        return advertStatus;
    }

    public String getAdvertTitle() {
        return advertTitle;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public int getAppType() {
        return appType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getClientType() {
        return clientType;
    }

    public String getColor() {
        return color;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public int getId() {
        return id;
    }

    public String getPicSize() {
        return picSize;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    /**
     * Setters apply no range or format checks, so any int status, type or position is accepted.
     */
    public void setAdvertPosition(int advertPosition) {
        this.advertPosition = advertPosition;
    }

    public void setAdvertStatus(int advertStatus) {
        this.advertStatus = advertStatus;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicSize(String picSize) {
        this.picSize = picSize;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
