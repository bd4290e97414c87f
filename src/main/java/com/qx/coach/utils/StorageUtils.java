/*
 * Reports external storage as readable and writable only when its state equals MEDIA_MOUNTED.
 */
package com.qx.coach.utils;

import android.os.Environment;

/**
 * <p>
 * 存储卡读写判断<br/>
 */
public class StorageUtils {

    /**
     * 判断外部储存(外部存储卡)是否可以读写
     *
     * @return true=可读写
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

}
