/*
 * Decodes a local image file into a full-size Bitmap, returning null when BitmapFactory cannot
 * read or decode the path.
 */
package com.qx.coach.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtil {

    /**
     * Get Bitmap from Local File Path
     *
     * @param path local file path
     * @return Bitmap file
     */
    public static Bitmap decodeBitmap(final String path) {
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        } else {
            return bitmap;
        }
    }

}
