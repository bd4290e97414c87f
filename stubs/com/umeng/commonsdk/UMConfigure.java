/*
 * Stand-in for Umeng's UMConfigure (com.umeng.umsdk, not served here; the analytics and push service is not
 * rebuilt): keeps the application context for the other Umeng stand-ins and sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        ContextUtil.setContext(context);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        ContextUtil.setContext(context);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        ContextUtil.setContext(context);
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
