/* Stand-in for Umeng share's UMImage (not served here): an image to share, from a bitmap or a drawable, with a thumbnail. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Object image;
    private UMImage thumb;

    public UMImage(Context context, Bitmap bitmap) {
        image = bitmap;
    }

    public UMImage(Context context, int drawableId) {
        image = drawableId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
