/* Stand-in for the face-liveness module's Base64Util (private module, not served): bytes to Base64 text, and Base64 image data (with or without a data: prefix) to a file. */
package cn.lansatec.libproject.util;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

public class Base64Util {
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static void convert(String base64Data, String savePath) throws IOException {
        String data = base64Data.startsWith("data:") ? base64Data.substring(base64Data.indexOf(',') + 1) : base64Data;
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            out.write(Base64.decode(data, Base64.DEFAULT));
        }
    }
}
