/*
 * Converts bytes to Base64 text without line breaks, and decodes Base64 text into a file.
 */
package cn.lansatec.libproject.util;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

public class Base64Util {

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 把Base64字符串（可带"data:image/...;base64,"前缀）解码后写入文件
     */
    public static void convert(String base64, String savePath) throws IOException {
        // Keeps everything after the first comma. With no comma, indexOf gives -1, so the whole
        // string is decoded.
        String data = base64.substring(base64.indexOf(',') + 1);
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        // try-with-resources closes the file even when the write throws.
        try (FileOutputStream fos = new FileOutputStream(savePath)) {
            fos.write(bytes);
        }
    }
}
