/*
 * A key/value pair read from JSON, with a helper that parses a whole JSON array of them.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.List;

/**
 * One labelled value of a student's details.
 */
public class StudentDetailInfoBean {

    private String key;
    private String value;

    public static List<StudentDetailInfoBean> getObjectFromJson(String json) {
        // The anonymous TypeToken subclass keeps the List element type that erasure would drop.
        // Without it, Gson would build maps instead of beans.
        Type listType = new TypeToken<List<StudentDetailInfoBean>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
