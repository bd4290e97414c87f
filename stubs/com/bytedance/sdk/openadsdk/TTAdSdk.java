/* Stand-in for Pangle's TTAdSdk (com.bytedance, vendor repository, not served here; the ad service is not rebuilt): there is no ad manager to be had. */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    public interface TTAdManager {
        String getSDKVersion();
    }

    public static TTAdManager getAdManager() {
        throw new IllegalStateException("Pangle SDK not available");
    }
}
