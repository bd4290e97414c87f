/*
 * Decodes an image file into a Bitmap and returns null when BitmapFactory cannot decode the file.
 */
package com.qx.coach.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapLoader {

    public static Bitmap decodeBitmapFile(String file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        if (bitmap == null) {
            return null;
        } else {
            return bitmap;
        }
    }

}
