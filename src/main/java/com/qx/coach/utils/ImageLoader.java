/*
 * Loads a remote image into an ImageView through Glide, centre-cropped, with placeholder and error
 * drawables and disk caching of the downloaded data.
 */
package com.qx.coach.utils;

import android.content.Context;
import android.widget.ImageView;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 统一图片加载
 */
public class ImageLoader {
    /**
     * 统一加载图片方法
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholder,
            int error) {
        // A null ImageView throws; a malformed URL only prints a stack trace and loads nothing.
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        try {
            // Wrapping the URL in StrippedGlideUrl keys Glide's cache by the URL without its
            // query.
            com.bumptech.glide.Glide
                    .with(context)
                    .load(new StrippedGlideUrl(new URL(url)))
                    .centerCrop()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    .placeholder(placeholder)
                    .error(error)
                    .into(imageView);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

}
