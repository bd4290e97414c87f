/*
 * Builds file paths inside a directory, creating the directory first, and turns files into content
 * Uris through the app's FileProvider.
 */
package cn.lansatec.libproject.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {

    /**
     * 目录下的文件，目录不存在时先创建
     */
    public static File getFilePath(String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // The result of mkdirs is ignored, so a failed create only shows when the file is
            // used.
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * 供相机等外部应用写入的Uri（清单里的fileProvider）
     */
    public static Uri getUriForFile(Context context, File file) {
        // The authority is the package name plus ".fileProvider" and must match the authority the
        // manifest declares for the provider.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
    }
}
