/* Stand-in for TopOn's ATSDK (com.anythink, vendor repository, not served here; the ad service is not rebuilt). */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
    }

    public static void deniedUploadDeviceInfo(String... deviceInfo) {
    }
}
