/*
 * Each method writes to android Log only while the private enabled flag is true, which it is not
 * at start, and returns Log's result or 0.
 */
package com.qx.coach.utils;

import android.util.Log;

public class LogUtil {

    private static boolean enabled = false;

    public static int logDebug(String tag, String str) {
        int i = 0;
        if (enabled) {
            i = Log.d(tag, str);
        }
        return i;
    }

    public static int logError(String tag, String str) {
        int i = 0;
        if (enabled) {
            // Only logError swaps a null message for the text null before writing.
            if (str == null) {
                str = "null";
            }
            i = Log.e(tag, str);
        }
        return i;
    }

    public static int logInfo(String tag, String str) {
        int i = 0;
        if (enabled) {
            i = Log.i(tag, str);
        }
        return i;
    }

    public static int logWarn(String tag, String str) {
        int i = 0;
        if (enabled) {
            i = Log.w(tag, str);
        }
        return i;
    }
}
