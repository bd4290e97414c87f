/*
 * Static file helpers for the download code: creating a file together with its parent folders,
 * deleting, reading length, checking for a regular file, renaming, and measuring free external
 * storage. None of them throws checked I/O exceptions; outcomes come back as booleans, zero, or
 * the File itself.
 */
package com.rendatro.download;

import android.os.Environment;
import android.os.StatFs;

import com.rendatro.util.AppUtil;

import java.io.File;
import java.io.IOException;

public class FileUtils2 {
    public static File createFile(String filePath) {
        File f = new File(filePath);            //创建文件
        if (!f.exists()) {
            // The parent directory is everything before the last '/'; a path with no '/' makes
            // lastIndexOf return -1, and substring then throws.
            String dir = filePath.substring(0, filePath.lastIndexOf("/"));
            File df = new File(dir);
            if (!df.exists())
                df.mkdirs();
            try {
                f.createNewFile();
            } catch (IOException e) {
                // The IOException is only printed; the File is still returned.
                e.printStackTrace();
            }
        }
        return f;
    }

    /**
     * Returns false both when the file is missing and when the delete fails.
     */
    public static boolean deleteFile(String savePath) {
        File f = new File(savePath);
        boolean deleted = false;
        if (f.exists()) {
            deleted = f.delete();
        }

        return deleted;
    }

    public static long getAvailableStorage() {
        // Returns 0 only when storage is not mounted and AppUtil reports it as removable;
        // otherwise it queries the external storage root.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                AppUtil.isExternalStorageRemovable()) {
            return 0;
        } else {
            final File path = Environment.getExternalStorageDirectory();
            StatFs stats = new StatFs(path.getPath());

            long blockSize = stats.getBlockSize();

            long availableBlocks = stats.getAvailableBlocks();

            // Free bytes are block size times available blocks, for example 4096 × 1000 = 4096000.
            return blockSize * availableBlocks;
        }
    }

    public static int getFileLength(String saveFilePath) {
        if (!isFile2(saveFilePath))
            return 0;
        // The long length is cast to int, so a file over 2147483647 bytes would come back wrapped.
        return (int) (new File(saveFilePath).length());
    }

    public static boolean isFile2(String saveFilePath) {
        return new File(saveFilePath).isFile();
    }

    public static void renameFile(String src, String dst) {
        File srcFile = new File(src);
        File dstFile = new File(dst);
        srcFile.renameTo(dstFile);
    }
}
