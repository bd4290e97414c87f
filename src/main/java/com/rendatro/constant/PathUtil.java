/*
 * Paths of the app's private files and cache directories, read from the application context on
 * each call.
 */
package com.rendatro.constant;

import com.rendatro.BootApp;

/**
 * 应用私有的数据目录与缓存目录
 */
public class PathUtil {

    public static String getDataPath() {
        return BootApp.getAppContext().getFilesDir().getPath();
    }

    public static String getCachePath() {
        return BootApp.getAppContext().getCacheDir().getPath();
    }
}
