/*
 * Contract for banner loaders: createImageView builds a view of type T, and displayImage fills it
 * from an arbitrary path object.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Loader 类要遵从这个协议
 */
public interface ImageLoader<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
