/* Stand-in for the youth banner's abstract ImageLoader (obfuscated name, not served here): a(..) shows one image. */
package com.youth.banner.d;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.SimpleImageLoader;

public abstract class a_2 extends SimpleImageLoader {
    public abstract void a(Context context, Object path, ImageView imageView);

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        a(context, path, imageView);
    }
}
