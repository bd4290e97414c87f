/*
 * Serializable holder that pairs an image file path with a bill id, so the pair can travel in an
 * Intent or a Bundle.
 */
package com.qx.coach.bill.bean;

import java.io.Serializable;

public class PhotoBean implements Serializable {

    private String filepath;
    private String billId;

    public String getBillId() {
        return billId;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    /**
     * Prints only the file path; the bill id is left out.
     */
    @Override
    public String toString() {
        return "PhotoBean{" +
                "filepath='" + filepath + '\'' +
                '}';
    }

    public PhotoBean(String filepath) {
        this.filepath = filepath;
    }

    public PhotoBean() {
    }
}
