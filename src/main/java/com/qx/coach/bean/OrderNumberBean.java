/*
 * Pairs a plan date with an order count, parsed in bulk from a JSON array through Gson. A record
 * that lacks orderCount keeps the initializer value 0, because Gson builds each instance through
 * the implicit no-arg constructor.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OrderNumberBean {
    private String planDate;
    private int orderCount = 0;

    public static List<OrderNumberBean> getObjectFromJson(String json){
        return new Gson().fromJson(json, new TypeToken<List<OrderNumberBean>>() {
        }.getType());
    }
    public int getOrderCount() {
        return orderCount;
    }

    public String getPlanDate() {
        return planDate;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }
}
