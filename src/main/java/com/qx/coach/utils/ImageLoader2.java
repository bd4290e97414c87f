/*
 * Loads a remote image into an ImageView with Glide, passing placeholder and error resource ids,
 * and wraps the address in UrlWithoutQuery so its getCacheKey() yields the address without a query string.
 */
package com.qx.coach.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.net.MalformedURLException;
import java.net.URL;

/***
 *
 * 图片加载工具类
 */
public class ImageLoader2 {

    public static void loadImage(Context context, ImageView imageView, String url, int defaultImgRes, int errorImgRes){

        if (imageView == null) {
            // A null view is rejected up front; a malformed url is only printed and nothing is
            // loaded.
            throw new IllegalArgumentException("argument error");
        }
        URL url2 = null;
        try {
            url2 = new URL(url);
            Glide.with(context).load(new UrlWithoutQuery(url2)).centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).placeholder(defaultImgRes).error(errorImgRes).into(imageView);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


    }

}
