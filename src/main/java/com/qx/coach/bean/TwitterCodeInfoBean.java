package com.qx.coach.bean;

/**
 * What a scanned promoter code stands for: its type.
 */
public class TwitterCodeInfoBean {

    private int type;

    public int getType() {
        return type;
    }
}
