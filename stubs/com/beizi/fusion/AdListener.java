/* Stand-in for BeiZi's AdListener (not served here). */
package com.beizi.fusion;

public interface AdListener {
    void onAdClosed();

    void onAdLoaded();

    void onAdTick(long millisUntilFinished);

    void onAdFailedToLoad(int errorCode);

    void onAdClicked();

    void onAdShown();
}
