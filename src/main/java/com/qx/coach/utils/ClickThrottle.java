/*
 * Reports whether this call came less than 1000 ms after the previous one. Every call resets the
 * timestamp, and the very first call returns false.
 */
package com.qx.coach.utils;

public class ClickThrottle {
    private static long lastClickTime;

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        boolean result = currentTime - lastClickTime < 1000;
        lastClickTime = currentTime;
        return result;
    }
}
