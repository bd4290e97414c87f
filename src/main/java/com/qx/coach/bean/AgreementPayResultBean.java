/*
 * Plain holder for the three text values agreeSqeNo, execType and execData, each stored and
 * returned unchanged.
 */
package com.qx.coach.bean;

public class AgreementPayResultBean {

    private String agreeSqeNo;
    /**
     * execData is a raw string, so the caller must parse any structure inside it.
     */
    private String execData;
    private String execType;

    public String getAgreeSqeNo() {
        return agreeSqeNo;
    }

    public String getExecData() {
        return execData;
    }

    public String getExecType() {
        return execType;
    }

    public void setAgreeSqeNo(String agreeSqeNo) {
        this.agreeSqeNo = agreeSqeNo;
    }

    public void setExecData(String execData) {
        this.execData = execData;
    }

    public void setExecType(String execType) {
        this.execType = execType;
    }
}
