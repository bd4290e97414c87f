/* Stand-in for TopOn's ATCustomLoadListener (not served here): how a custom ad network reports its load. */
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdLoadError(String errorCode, String errorMessage);

    void onAdCacheLoaded();
}
