/* Stand-in for the scanner module's QrCodeEncoder (private module com.zxing, not served): a QR code bitmap of the text, handing on to zxing-android-embedded's BarcodeEncoder. */
package com.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class QrCodeEncoder {
    public static Bitmap encode(String content, int width, int height) throws WriterException {
        return new BarcodeEncoder().encodeBitmap(content, BarcodeFormat.QR_CODE, width, height);
    }
}
