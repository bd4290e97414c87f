/* Stand-in for Umeng share's PlatformConfig (not served here; the share service is not rebuilt): keeps nothing. */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setSinaFileProvider(String authority) {
    }

    public static void setAlipay(String appId) {
    }
}
