/* Stand-in for TopOn's CustomSplashAdapter (not served here): the base of a custom splash ad network, which TopOn would load and show. */
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

public abstract class CustomSplashAdapter {
    protected ATCustomLoadListener mLoadListener;
    protected CustomSplashEventListener mImpressionListener;
    protected int mDismissType;

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract boolean isAdReady();

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void show(Activity activity, ViewGroup container);

    public abstract void destory();

    protected void postOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
