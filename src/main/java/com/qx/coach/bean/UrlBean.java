/*
 * Describes one entry of the kind UrlReqBean carries in its list: an id, code, label, URL and icon
 * URL, plus grouping, ordering and status values, all set through setters or the label
 * constructor.
 */
package com.qx.coach.bean;

/**
 * 功能表数据
 */
public class UrlBean {

    /**
     * chatNum, dispOrder and type are ints that read 0 until set; no sorting by dispOrder happens
     * in this class.
     */
    private int chatNum;
    private String code;
    private int dispOrder;
    private String groupCode;
    private String iconUrl;
    private long id;
    /**
     * isLogin and isParam are strings, not booleans, and nothing here converts them, so any yes or
     * no reading of them is the caller's own conversion.
     */
    private String isLogin;
    private String isParam;
    private String label;
    private String statusCd;
    private int type;
    private String url;

    public UrlBean() {
    }

    /**
     * Sets only the label; id and the ints stay 0 and every other string stays null, so such an
     * entry has no URL or icon.
     */
    public UrlBean(String label) {
        this.label = label;
    }

    public int getChatNum() {
        return chatNum;
    }

    public String getCode() {
        return code;
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public String getIsParam() {
        return isParam;
    }

    public String getLabel() {
        return label;
    }

    public String getStatusCd() {
        return statusCd;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setChatNum(int chatNum) {
        this.chatNum = chatNum;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public void setIsParam(String isParam) {
        this.isParam = isParam;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStatusCd(String statusCd) {
        this.statusCd = statusCd;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
