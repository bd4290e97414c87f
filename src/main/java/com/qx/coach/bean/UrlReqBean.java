/*
 * Groups a list of UrlBean entries with a block number, a data type and a version string, and has
 * no logic of its own.
 */
package com.qx.coach.bean;

import java.util.ArrayList;

public class UrlReqBean {

    private int blockNum;
    private ArrayList<UrlBean> cmUrlList;
    private String dataType;
    private String urlVersion;

    public int getBlockNum() {
        return blockNum;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this bean; it
     * is null until setCmUrlList is called.
     */
    public ArrayList<UrlBean> getCmUrlList() {
        return cmUrlList;
    }

    public String getDataType() {
        return dataType;
    }

    public String getUrlVersion() {
        return urlVersion;
    }

    public void setBlockNum(int blockNum) {
        this.blockNum = blockNum;
    }

    public void setCmUrlList(ArrayList<UrlBean> cmUrlList) {
        this.cmUrlList = cmUrlList;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setUrlVersion(String urlVersion) {
        this.urlVersion = urlVersion;
    }
}
