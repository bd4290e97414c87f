package com.qx.coach.bean;

import java.io.Serializable;

/**
 * A Bluetooth device found by a scan, with its signal strength and the pin message sent on binding; passed in intents, so it is Serializable.
 */
public class BlueToothBean implements Serializable {

    private String name;
    private String address;
    private int rssi;
    private String msg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
