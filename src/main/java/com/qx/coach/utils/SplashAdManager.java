/*
 * Loads and shows an ATSplashAd and reports its outcome through a SplashAdListener. loadSplashAd
 * stores the activity and container, builds the ad with the listener from createSplashListener,
 * sizes the container and starts loading. When the ad loads it is shown in the stored container; a
 * load timeout or a dismissal calls onSplashDismissed, and a no-ad error logs the details and
 * calls onSplashFailed.
 */
package com.qx.coach.utils;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

import java.util.HashMap;
import java.util.Map;

public class SplashAdManager {
    private ATSplashAd splashAd;
    private ViewGroup container;
    private Activity activity;
    private ImageView splashImage;
    /**
     * May be null; every listener event checks it, and events that fire while it is unset are
     * dropped, so setCallback must run before the ad finishes loading or fails.
     */
    private SplashAdListener callback;

    public interface SplashAdListener {
        void onSplashFailed();
        void onSplashDismissed();
    }

    /**
     * The listener reads splashAd, activity and container from the fields, so it only works once
     * loadSplashAd has assigned them.
     */
    private ATSplashAdListener createSplashListener() {
        return new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // 广告加载成功的回调
                if (isTimeout) {
                    return;
                }
                splashAd.show(activity, container);
            }

            @Override
            public void onAdLoadTimeout() {
                // 广告超时未加载时回调
                if (callback != null) {
                    callback.onSplashDismissed();
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                // 广告发生错误时回调
                Log.i("TopOnSplashManager", "onNoAdError: " + adError.getCode() +"full" + adError.getFullErrorInfo() +"plateForm" + adError.getPlatformCode() + "msg" + adError.getPlatformMSG());
                if (callback != null) {
                    callback.onSplashFailed();
                }
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                // 广告展示时回调
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                // 广告点击时回调
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo extraInfo) {
                // 广告消失时回调
                if (callback != null) {
                    callback.onSplashDismissed();
                }
            }
        };
    }

    public void loadSplashAd(Activity activity, String topOnPlacementID, ViewGroup container, ImageView splashImage) {
        this.activity = activity;
        this.container = container;
        this.splashImage = splashImage;

        // 初始化 ATSplashAd 对象
        splashAd = new ATSplashAd(activity, topOnPlacementID, createSplashListener(), 5000, "");

        // 设置容器宽高
        ViewGroup.LayoutParams layoutParams = this.container.getLayoutParams();
        // The container must already have layout params. Its width becomes the screen width and
        // its height 90% of the screen height, truncated: a 1080 by 2400 screen gives 1080 by
        // 2160.
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (int)(activity.getResources().getDisplayMetrics().heightPixels * 0.9);

        Map<String, Object> localExtra = new HashMap<>();
        // The ad gets the same width and height the container was given, along with a
        // click-confirm flag set to true.
        localExtra.put("key_width", layoutParams.width);
        localExtra.put("key_height", layoutParams.height);
        localExtra.put("ad_click_confirm_status", true);
        splashAd.setLocalExtra(localExtra);
        splashAd.loadAd();
    }

    public void setCallback(SplashAdListener callback) {
        this.callback = callback;
    }
}
