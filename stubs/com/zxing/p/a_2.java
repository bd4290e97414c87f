/* Stand-in for the scanner module's QrCodeEncoder under the obfuscated name that some callers use (a = encode). */
package com.zxing.p;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.zxing.encoding.QrCodeEncoder;

public class a_2 {
    public static Bitmap a(String content, int width, int height) throws WriterException {
        return QrCodeEncoder.encode(content, width, height);
    }
}
