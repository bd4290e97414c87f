/*
 * Loads a banner picture into an ImageView by joining a fixed base address with the BannerBean's
 * picUrl and handing it to Glide.
 */
package com.qx.coach.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qx.coach.bean.BannerBean;
import com.youth.banner.loader.SimpleImageLoader;

public class BannerImageLoader extends SimpleImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof BannerBean) {
            BannerBean bannerBean = (BannerBean) path;
            Glide.with(context).load("http://img.site.example/" + bannerBean.getPicUrl()).fitCenter().into(imageView);
        }
        // The scale type is set even when path is not a BannerBean and nothing is loaded.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
