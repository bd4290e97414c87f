/*
 * Callback that delivers a single string result to the caller.
 */
package com.qx.coach.utils.callback;

/**
 * 获取字符串回调
 */
public interface StringCallback {
    public abstract void onResult(String text);
}
