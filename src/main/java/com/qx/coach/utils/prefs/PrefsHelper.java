/*
 * Thin typed get and put wrappers over the "share_data" SharedPreferences file. Each call fetches
 * the preferences from the AppApplication instance, so the passed Context is not used. Each put
 * commits synchronously.
 */
package com.qx.coach.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.qx.coach.application.AppApplication;

public class PrefsHelper {
    private static String prefsName = "share_data";

    public static boolean getBoolean(Context activity, String key, boolean defaultValue) {

        SharedPreferences prefs = AppApplication.getInstance().getSharedPreferences(prefsName, 0);
        // Reading a key that was stored with another type, such as one ObjectStore wrote as a
        // string, throws ClassCastException.
        return prefs.getBoolean(key, defaultValue);
    }

    public static int getInt(Context activity, String key, int defaultValue) {

        SharedPreferences prefs = AppApplication.getInstance().getSharedPreferences(prefsName, 0);
        return prefs.getInt(key, defaultValue);
    }

    public static String getString(Context activity, String key, String defaultValue) {

        SharedPreferences prefs = AppApplication.getInstance().getSharedPreferences(prefsName, 0);
        return prefs.getString(key, defaultValue);
    }

    public static void putBoolean(Context activity, String key, boolean val) {

        SharedPreferences prefs = AppApplication.getInstance().getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(key, val);
        // commit returns whether the write succeeded, and that result is discarded here and in the
        // other put methods.
        editor.commit();

    }

    public static void putInt(Context activity, String key, int val) {

        SharedPreferences prefs = AppApplication.getInstance().getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.commit();

    }

    public static void putString(Context activity, String key, String val) {

        SharedPreferences prefs = AppApplication.getInstance().getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.commit();
    }
}
