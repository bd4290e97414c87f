/*
 * Adapts a Beizi splash ad to AnyThink's custom splash adapter contract. loadCustomNetworkAd reads
 * "appid" and "unitid" from its first map. createSplashAd then builds a SplashAd on the main
 * thread and asks it to load at full screen width and 90% of screen height. The SDK callbacks
 * forward to AnyThink's load listener (cache loaded or error) and impression listener (click,
 * dismiss), and show attaches the ad to the caller's ViewGroup. The shared static
 * ApiUrls.splashAdFinished flag is set on a missing key, a failed load, a dismiss without a prior
 * click, or a countdown tick under 1000.
 */
package com.qx.coach.adapter.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qx.coach.config.ApiUrls;

import java.util.Map;

public class JFBeiziSplashAdapter extends CustomSplashAdapter {
    private final String logTag = "JFBeiziSplashAdapter";
    private SplashAd splashAd;
    String appId = "";
    String unitId = "";
    private boolean clicked = false;

    @Override
    public String getNetworkName() {
        return "";
    }

    @Override
    public String getNetworkPlacementId() {
        return this.unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        try {
            // Reports the TTAdSdk version; any Throwable from that lookup, including the SDK class
            // being absent, yields "".
            return TTAdSdk.getAdManager().getSDKVersion();
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public boolean isAdReady() {
        // True as soon as createSplashAd's runnable has built the SplashAd, even before onAdLoaded
        // has fired.
        return this.splashAd != null;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> map, Map<String, Object> map2) {
        Log.i("JFBeiziSplashAdapter", "loadCustomNetworkAd: " + map);
        // Both keys must be present; if either is missing, the finish flag is set and the error
        // goes to the load listener if one is attached. The values themselves are not checked.
        if (!map.containsKey("appid") || !map.containsKey("unitid")) {
            ApiUrls.splashAdFinished = true;
            ATCustomLoadListener loadListener = this.mLoadListener;
            if (loadListener != null) {
                loadListener.onAdLoadError("", "app_id or slot_id is empty!");
                return;
            }
            return;
        }
        this.appId = (String) map.get("appid");
        this.unitId = (String) map.get("unitid");
        createSplashAd(context, map2);
    }

    private void createSplashAd(final Context context, final Map<String, Object> map) {
        // The SplashAd is built and loaded inside a posted runnable, so splashAd stays null until
        // the main thread runs it.
        postOnMainThread(new Runnable() {
            @Override 
            public void run() {
                JFBeiziSplashAdapter.this.splashAd = new SplashAd(context, null, JFBeiziSplashAdapter.this.unitId, new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Log.i("JFBeiziSplashAdapter", "onAdClosed");
                        // The dismiss type is recorded even when the dismiss callback is then
                        // skipped.
                        JFBeiziSplashAdapter.this.mDismissType = 2;
                        // Once onAdClicked has set clicked, closing neither sets the finish flag
                        // nor reports a dismiss.
                        if (JFBeiziSplashAdapter.this.mImpressionListener == null || JFBeiziSplashAdapter.this.clicked) {
                            return;
                        }
                        ApiUrls.splashAdFinished = true;
                        JFBeiziSplashAdapter.this.mImpressionListener.onSplashAdDismiss();
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.i("JFBeiziSplashAdapter", "onAdLoaded" + JFBeiziSplashAdapter.this.unitId);
                        if (JFBeiziSplashAdapter.this.splashAd == null || JFBeiziSplashAdapter.this.mLoadListener == null) {
                            return;
                        }
                        JFBeiziSplashAdapter.this.mLoadListener.onAdCacheLoaded();
                    }

                    @Override
                    public void onAdTick(long j) {
                        Log.i("JFBeiziSplashAdapter", "onAdTick: " + j);
                        // A tick of 999 sets the flag; a tick of 1000 does not.
                        if (j < 1000) {
                            ApiUrls.splashAdFinished = true;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.i("JFBeiziSplashAdapter", "onAdFailedToLoad" + i + "unitid" + JFBeiziSplashAdapter.this.unitId);
                        ApiUrls.splashAdFinished = true;
                        if (JFBeiziSplashAdapter.this.mLoadListener != null) {
                            JFBeiziSplashAdapter.this.mLoadListener.onAdLoadError("", "errorCode" + i);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        Log.i("JFBeiziSplashAdapter", "onAdClick");
                        JFBeiziSplashAdapter.this.clicked = true;
                        if (JFBeiziSplashAdapter.this.mImpressionListener != null) {
                            JFBeiziSplashAdapter.this.mImpressionListener.onSplashAdClicked();
                        }
                    }

                    @Override
                    public void onAdShown() {
                        Log.i("JFBeiziSplashAdapter", "onAdShown");
                    }
                }, 5000L);
                // On a 1080x2340 screen this requests 1080 by (int)(2340*0.9) = 2106 pixels.
                JFBeiziSplashAdapter.this.splashAd.loadAd(context.getResources().getDisplayMetrics().widthPixels, (int) (context.getResources().getDisplayMetrics().heightPixels * 0.9));
            }
        });
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        Log.i("JFBeiziSplashAdapter", "show: 1");
        SplashAd splashAd = this.splashAd;
        // Calling show before the runnable has run does nothing.
        if (splashAd != null) {
            splashAd.show(viewGroup);
        }
    }

    @Override
    public void destory() {
    }
}
