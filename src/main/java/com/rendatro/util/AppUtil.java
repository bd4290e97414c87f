/*
 * Static Android helpers for the clipboard, storage paths and the installed version name.
 * getCacheFilePath builds on getCacheDirPath, which asks isExternalStorageRemovable, itself gated
 * by isGingerbreadOrLater.
 */
package com.rendatro.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.ClipboardManager;

public class AppUtil {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    public static String getCacheDirPath(Context context) {
        // External storage root is chosen when it is mounted or built in; only a removable,
        // unmounted card falls back to context.getFilesDir().
        final String cachePath =
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                        !isExternalStorageRemovable() ? Environment.getExternalStorageDirectory().getPath() :
                        context.getFilesDir().getPath();
        return cachePath;
    }

    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            // A null or empty versionName becomes an empty string, and a failed lookup also
            // returns the initial empty string, so this never returns null.
            if (null != version && version.length() > 0) {
                return version;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getAppVersionSafe(Context context) {
        String versionName = "";

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // Unlike getAppVersion, versionName passes through unchanged, so this can return null.
            versionName = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Check if external storage is built-in or removable.
     *
     * @return True if external storage is removable (like an SD card), false otherwise.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        if (isGingerbreadOrLater()) {
            return Environment.isExternalStorageRemovable();
        }
        // Below Gingerbread storage counts as not removable, which sends getCacheDirPath to
        // external storage.
        return false;
    }

    public static String getCacheFilePath(Context context, String file) {
        // Plain concatenation with no separator: getPath() has no trailing slash, so file must
        // begin with a slash, else "/storage/x" plus "a.txt" gives "/storage/xa.txt".
        return getCacheDirPath(context) + file;
    }

}
