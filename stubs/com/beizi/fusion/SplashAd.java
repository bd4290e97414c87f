/* Stand-in for BeiZi's SplashAd (not served here; the ad service is not rebuilt): loads no ad and says so through the listener, on the main thread. */
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    public static final int ERROR_NO_AD = 3;
    private final AdListener listener;

    public SplashAd(Context context, View skipView, String adUnitId, AdListener listener, long timeout) {
        this.listener = listener;
    }

    public void loadAd(int width, int height) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_NO_AD));
    }

    public void show(ViewGroup container) {
    }
}
