/*
 * Appends any result code to one fixed device-error text.
 */
package com.qx.coach.bluetooth;

/**
 * 车载设备应答的结果码对应的提示
 */
public class ErrorMessages {

    public static String getMessage(String resultCode) {
        return "设备返回错误，错误码：" + resultCode;
    }
}
