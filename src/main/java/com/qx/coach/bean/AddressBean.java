package com.qx.coach.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.List;

/**
 * A training address of the school; the server sends a list of them.
 */
public class AddressBean {

    private String id;
    private String address;

    public static List<AddressBean> getObjectFromJson(String json) {
        Type listType = new TypeToken<List<AddressBean>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }
}
