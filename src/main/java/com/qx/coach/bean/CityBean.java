/*
 * Holds a tree of entries parsed from a JSON array with Gson. Each entry has two strings, n and v,
 * and a list s of child entries of the same type.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CityBean implements Serializable {

    private String n;
    /**
     * s is null for an entry whose JSON has no s array, so a walk over the tree needs a null check
     * at each level.
     */
    private ArrayList<CityBean> s;
    private String v;


    public static List<CityBean> getObjectFromJson(String json) {

        // 新建 Gson 实例
        Gson gson = new Gson();

        Type ToDoListType = new TypeToken<List<CityBean>>() {
        }.getType();

        List<CityBean> glucoseInfos = gson.fromJson(json, ToDoListType);

        return glucoseInfos;

    }

    public String getN() {
        return n;
    }

    public ArrayList<CityBean> getS() {
        return s;
    }

    public String getV() {
        return v;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setS(ArrayList<CityBean> s) {
        this.s = s;
    }

    public void setV(String v) {
        this.v = v;
    }

    /**
     * toString prints only v and n and leaves out the children.
     */
    @Override
    public String toString() {
        return "CityBean{" +
                "v='" + v + '\'' +
                ", n='" + n + '\'' +
                '}';
    }
}
