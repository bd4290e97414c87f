/* Stand-in for GDT's GlobalSetting (com.qq.e.union, not served here; the ad service is not rebuilt). */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static void setAgreeReadAndroidId(boolean agree) {
    }

    public static void setAgreeReadDeviceId(boolean agree) {
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
    }

    public static void setAgreeReadPrivacyInfo(java.util.Map<String, Boolean> privacyInfo) {
    }
}
