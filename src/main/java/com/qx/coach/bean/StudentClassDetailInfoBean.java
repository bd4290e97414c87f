/*
 * Groups a class name with the list of StudentDetailInfoBean entries under it and prints both
 * through toString.
 */
package com.qx.coach.bean;

import java.util.ArrayList;

public class StudentClassDetailInfoBean {

    private String className;
    private ArrayList<StudentDetailInfoBean> detailMessage;

    public String getClassName() {
        return className;
    }

    public ArrayList<StudentDetailInfoBean> getDetailMessage() {
        return detailMessage;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDetailMessage(ArrayList<StudentDetailInfoBean> detailMessage) {
        this.detailMessage = detailMessage;
    }

    /**
     * Embeds the list's own toString, so each entry prints as its StudentDetailInfoBean.toString
     * returns, and a null list or name prints as "null".
     */
    @Override
    public String toString() {
        return "StudentClassDetailInfoBean{" +
                "className='" + className + '\'' +
                ", detailMessage=" + detailMessage +
                '}';
    }
}
