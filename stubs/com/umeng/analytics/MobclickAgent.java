/* Stand-in for Umeng's MobclickAgent (not served here; the analytics service is not rebuilt): records nothing. */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {AUTO, MANUAL}

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
