/*
 * Supplies the device model and a per-install identifier. getUid caches the identifier in a static
 * field and backs it with a private file under the app's files directory. On the first call it
 * reads that file through readFile, creates a random UUID if the file is missing or empty, and
 * writes the result back through saveUid and writeFile. Later calls return the cached value
 * without touching the file.
 */
package com.qx.coach.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * @classDescription:设备信息
 */
public class DeviceUtils {

    private static String path = Environment.getExternalStorageDirectory()
            + File.separator + ".WeChats";

    /**
     * In-memory cache for getUid; an empty or whitespace-only value means the file has not been
     * consulted yet in this process.
     */
    private static String uid = "";

    /**
     * 取得设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }


    public static String getUid(Context context) {
        // Only the first call, or a call after a blank value was cached, reaches the file system.
        if (uid.trim().length() == 0) {
            // 不存在賬號id
            File file = new File(context.getFilesDir(), ".baiduMap.uid");
            String s_uid = "";
            if (file.exists()) {
                s_uid = readFile(file);
            }
            int uid_length = s_uid.length();
            // A missing file and an empty file both lead here, because readFile returns "" in
            // either case.
            if (uid_length <= 0) {
                s_uid = UUID.randomUUID().toString();
            }
            uid = s_uid;
            // The value is written back every time the cache is filled, even when it was just read
            // from the file, which rewrites the same content.
            saveUid(context, s_uid);
        }

        return uid;
    }

    private static void saveUid(Context context, String s_uid) {
        File file = new File(context.getFilesDir(), ".baiduMap.uid");
        writeFile(file, s_uid);
    }

    /**
     * Joins all lines with no separator, so a file holding "ab" and "cd" on two lines yields
     * "abcd". A missing file logs the default message and returns ""; another IOException logs its
     * message and returns whatever was read before the failure.
     */
    private static String readFile(File file) {
        String ret = "";
        String msg = "The File doesn't not exist.";
        try {
            InputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(
                    inputStream);
            BufferedReader bufferedReader = new BufferedReader(
                    inputStreamReader);

            // 分行读取
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                ret += line;
            }
            inputStream.close();
            return ret;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            msg = e.getMessage();
        }
        Log.d("TestFile", msg);
        return ret;
    }

    private static void writeFile(File file, String str) {
        try {
            // false opens the file in overwrite mode, so the file only ever holds the latest
            // identifier.
            FileOutputStream os = new FileOutputStream(file, false);
            // getBytes uses the platform default charset, and readFile decodes with the same
            // default.
            os.write(str.getBytes());
            os.flush();
            os.close();
        } catch (Exception e) {
            // Write failures are only printed, so the identifier stays cached for this process but
            // may not survive a restart.
            e.printStackTrace();
        }
    }

}
