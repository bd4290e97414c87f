/*
 * Callback that hands a Button to the caller to configure or act on.
 */
package com.qx.coach.utils.callback;

import android.widget.Button;

/**
 * 按钮回调
 */
public interface ButtonCallback {
    public abstract void apply(Button button);
}
