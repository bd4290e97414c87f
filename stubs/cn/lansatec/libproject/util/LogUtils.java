/* Stand-in for the face-liveness module's LogUtils (private module, not served): the platform log. */
package cn.lansatec.libproject.util;

import android.util.Log;

public class LogUtils {
    public static void LOGE(String tag, String message) {
        Log.e(tag, message);
    }

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }
}
