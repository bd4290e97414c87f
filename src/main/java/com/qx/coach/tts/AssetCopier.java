/*
 * Copies a file packaged in the app's assets to an absolute path on disk, and creates directories
 * on demand. copyAsset streams the asset through a 1 KB buffer. It skips the copy when the target
 * already exists, unless the copy is forced. ensureDir creates a path along with any missing
 * parents.
 */
package com.qx.coach.tts;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拷贝assets资源
 */
public class AssetCopier {

    /**
     * 读取本地资源文件
     *
     * @param context            上下文
     * @param forceCopy          是否强制拷贝
     * @param assetsName         assets资源（相对于assets资源文件夹的路径）
     * @param targetAbsolutePath 文件路径（绝对路径）
     */
    public static void copyAsset(Context context, boolean forceCopy, String assetsName, String targetAbsolutePath) {
        File file = new File(targetAbsolutePath);
        // 强制拷贝，或者文件不存在，执行拷贝
        if (forceCopy || (!forceCopy && !file.exists())) {
            // open asset file input stream
            InputStream is = null;
            FileOutputStream fos = null;
            // Errors are printed rather than thrown, so the caller gets no sign of whether the
            // copy succeeded.
            try {
                is = context.getAssets().open(assetsName);
                fos = new FileOutputStream(targetAbsolutePath);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at end of stream, which ends the loop.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                // fos is still null here, because neither the asset nor the target could be
                // opened, so no partial file exists.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // fos is set only after the target was opened, so the partial file is deleted only
                // when this call created or truncated it.
                if (fos != null) {
                    file.delete();
                }
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * An existing path is left alone, and otherwise the directory is created along with any
     * missing parents.
     */
    public static void ensureDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
