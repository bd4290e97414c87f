/*
 * Fixes the view type to ImageView and creates a plain one; subclasses only supply displayImage.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image loader that creates plain {@link ImageView}s.
 */
public abstract class SimpleImageLoader implements ImageLoader<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        return imageView;
    }
}
