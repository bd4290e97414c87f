/*
 * Holds the outcome of a QR check: a boolean checkResult plus string fields for an error code, the
 * person id and type, poscode, the QR code and type, and a result message, with no logic of its
 * own.
 */
package com.qx.coach.bean;

public class RobotQrResult {

    /**
     * Reads false until setCheckResult is called or a mapper fills it, so an unfilled instance
     * reports a failed check.
     */
    private boolean checkResult;
    private String errorCode;
    private String personId;
    private String personType;
    private String poscode;
    private String qrCode;
    private String qrType;
    private String resultMsg;

    /**
     * getCheckResult and isCheckResult return the same field, so code reading through either
     * accessor name sees the same value.
     */
    public boolean getCheckResult() {
        return checkResult;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPersonType() {
        return personType;
    }

    public String getPoscode() {
        return poscode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getQrType() {
        return qrType;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isCheckResult() {
        return checkResult;
    }

    public void setCheckResult(boolean checkResult) {
        this.checkResult = checkResult;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public void setPoscode(String poscode) {
        this.poscode = poscode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrType(String qrType) {
        this.qrType = qrType;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
