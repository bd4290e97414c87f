/*
 * Callback signalling that an operation has finished, carrying no data.
 */
package com.qx.coach.utils.callback;

/**
 * 完成回调
 */
public interface VoidCallback {
    public abstract void onDone();
}
