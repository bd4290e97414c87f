/*
 * Holds one monthly summary row parsed from a JSON list through Gson. The year, month and count
 * arrive as Strings, while moneyCost is a double and couponCost is an int.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 *  cid  教练id
 totalYear  年
 moneyCost  金额
 couponCost 券
 totalMonth  月
 successNum  数量
 */
public class OrderMonthStatisticsBean {

    private String cid;
    private String totalYear;
    private double moneyCost;
    private int couponCost;
    private String totalMonth;
    /**
     * successNum is a String, so a caller that adds up counts must parse each one first, for
     * example Integer.parseInt("3") gives 3.
     */
    private String successNum;

    /**
     * Parses a JSON array of summaries. The TypeToken keeps the List element type, and null or
     * empty input returns null.
     */
    public static List<OrderMonthStatisticsBean> getObjectFromJson(String json){
        return new Gson().fromJson(json, new TypeToken<List<OrderMonthStatisticsBean>>() {
        }.getType());
    }

    public String getCid() {
        return cid;
    }

    public int getCouponCost() {
        return couponCost;
    }

    public double getMoneyCost() {
        return moneyCost;
    }

    public String getSuccessNum() {
        return successNum;
    }

    public String getTotalMonth() {
        return totalMonth;
    }

    public String getTotalYear() {
        return totalYear;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMoneyCost(double moneyCost) {
        this.moneyCost = moneyCost;
    }

    public void setSuccessNum(String successNum) {
        this.successNum = successNum;
    }

    public void setTotalMonth(String totalMonth) {
        this.totalMonth = totalMonth;
    }

    public void setTotalYear(String totalYear) {
        this.totalYear = totalYear;
    }
}
