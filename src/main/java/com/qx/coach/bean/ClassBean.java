/*
 * Holds one entry of four text values (code, label, isOpen and isPay) and parses a JSON array of
 * them with Gson.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ClassBean {

    /**
     * Fields start as empty strings. A key missing from the JSON keeps the empty string, but a key
     * sent as null sets the field to null.
     */
    private String code= "";
    private String label= "";
    private String isOpen= "";
    /**
     * isOpen and isPay are strings rather than booleans, so compare them with equals.
     */
    private String isPay= "";


    public static List<ClassBean> getObjectFromJson(String json) {

        // 新建 Gson 实例
        Gson gson = new Gson();

        // The TypeToken keeps List<ClassBean> so that elements come back as ClassBean, and null
        // input returns null.
        Type ToDoListType = new TypeToken<List<ClassBean>>() {
        }.getType();

        List<ClassBean> glucoseInfos = gson.fromJson(json, ToDoListType);

        return glucoseInfos;

    }

    public String getCode() {
        return code;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getLabel() {
        return label;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return "ClassBean{" +
                "code='" + code + '\'' +
                ", label='" + label + '\'' +
                ", isOpen='" + isOpen + '\'' +
                ", isPay='" + isPay + '\'' +
                '}';
    }
}
