/*
 * Groups OrderBean objects under one planId, along with a show flag that starts false. The list
 * starts with capacity 4 and grows as addOrderBean appends to it. getOrderBeans returns that same
 * list, so any change made through it changes the group.
 */
package com.qx.coach.bean;

import java.util.ArrayList;

public class OrderGroupBean {

    private ArrayList<OrderBean> orderBeans = new ArrayList<>(4);
    private boolean isShow = false;

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    private long planId;

    public OrderGroupBean(long planId){
        this.planId = planId;
    }
    public void addOrderBean(OrderBean bean){
        orderBeans.add(bean);
    }

    public ArrayList<OrderBean> getOrderBeans() {
        return orderBeans;
    }

    public long getPlanId() {
        return planId;
    }

    public void setOrderBeans(ArrayList<OrderBean> orderBeans) {
        this.orderBeans = orderBeans;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }
}
