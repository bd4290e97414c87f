/*
 * Shares a bitmap or a web link to a chosen platform through Umeng's ShareAction. getInstance
 * lazily creates one shared object. Both share methods attach the same shareListener, which shows
 * a toast on success, failure or cancel and then forwards the outcome to the static callback when
 * one is set.
 */
package com.qx.coach.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.qx.coach.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {
    private static ShareUtils instance;
    /**
     * Static, so a single callback receives the outcomes of every share; a null value means the
     * toast is the only reaction.
     */
    private static ShareCallback callback;

    public static ShareUtils getInstance() {
        if (instance == null) {
            instance = new ShareUtils();
        }
        return instance;
    }

    public interface ShareCallback {
        void onResult2(SHARE_MEDIA platform);

        void onError2();

        void onCancel2();
    }

    /**
     * Only the result, error and cancel events are acted on; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享成功");
            if (callback != null) {
                callback.onResult2(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast("分享失败");
            if (callback != null) {
                callback.onError2();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享取消");
            if (callback != null) {
                callback.onCancel2();
            }
        }
    };

    public void shareImage(Activity context, SHARE_MEDIA share_media, Bitmap bitmap) {
        UMImage image = new UMImage(context, bitmap);
        // The thumbnail always comes from the bundled ic_local_share drawable, whatever the bitmap
        // shows.
        UMImage thumb = new UMImage(context, R.drawable.ic_local_share);
        image.setThumb(thumb);
        new ShareAction(context).withMedia(image)
                .setPlatform(share_media)
                .setCallback(shareListener).share();
    }

    public void shareWeb(Activity context, SHARE_MEDIA share_media, String url, String title, String desc) {
        // The link is shared as a web card with the given title and description.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(desc);//描述
        new ShareAction(context).setPlatform(share_media)
                .withMedia(web)
                .setCallback(shareListener).share();
    }
}
