/* Stand-in for TopOn's listener of a custom splash network's shown ad (not served here). */
package com.anythink.splashad.unitgroup.api;

public interface CustomSplashEventListener {
    void onSplashAdDismiss();

    void onSplashAdClicked();
}
