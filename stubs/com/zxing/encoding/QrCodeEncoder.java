/* Stand-in for the scanner module's QrCodeEncoder (private module com.zxing, not served): a QR code bitmap of the text, handing on to zxing-android-embedded's BarcodeEncoder. Every caller draws a logo over the centre, so the code is made at the highest error-correction level, which survives that. */
package com.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Collections;

public class QrCodeEncoder {
    public static Bitmap encode(String content, int width, int height) throws WriterException {
        return new BarcodeEncoder().encodeBitmap(content, BarcodeFormat.QR_CODE, width, height,
                Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H));
    }
}
