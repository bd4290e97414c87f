/*
 * Reads and writes user name and token strings under "flutter."-prefixed keys through PrefsStore.
 * Setters ignore null values. Most calls catch and print any exception instead of propagating it.
 */
package com.qx.coach.utils.prefs;

import android.content.Context;

import com.rendatro.BootApp;
import com.rendatro.util.PrefsStore;

/**
 * 封装Flutter相关数据
 */
public class FlutterPrefs {

    public static String getUserName(Context context) {
        String userName = "";
        try {
            // On any failure the empty string is returned instead.
            userName = PrefsStore.getPrefString(context, "flutter.user_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userName;
    }

    public static void setUserName(Context context, String userName) {
        if (userName == null) return;
        try {
            PrefsStore.putPref(context, "flutter.user_name", userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTypeToken(Context context, String typeToken) {
        if (typeToken == null) return;
        try {
            PrefsStore.putPref(context, "flutter.type_token", typeToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAccessToken(Context context, String accessToken) {
        if (accessToken == null) return;
        try {
            PrefsStore.putPref(context, "flutter.access_token", accessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getTypeToken(Context context) {
        // Unlike getUserName, exceptions from PrefsStore propagate to the caller here.
        return PrefsStore.getPrefString(context, "flutter.type_token");
    }

    public static void setDeviceToken(String deviceToken) {
        if (deviceToken == null) return;
        // Uses the application context from BootApp, so no Context argument is needed. Exceptions
        // are not caught.
        PrefsStore.putPref(BootApp.getAppContext(), "flutter.device_token", deviceToken);
    }
}
