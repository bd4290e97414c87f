/*
 * Reads and writes one string value in the FlutterSharedPreferences file under the key
 * flutter.cloud_base_url, so both methods share the same stored setting.
 */
package com.qx.coach.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendatro.BootApp;

import app.config.ApiConfig;

public class CloudConfigUtils {

    public static String getCloudBaseUrl() {
        SharedPreferences prefs = BootApp.getAppContext()
                .getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        // When nothing has been stored yet, ApiConfig.driveAppKey is returned as the default.
        return prefs.getString("flutter.cloud_base_url", ApiConfig.driveAppKey);
    }

    public static void setCloudBaseUrl(String value) {
        SharedPreferences prefs = BootApp.getAppContext()
                .getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("flutter.cloud_base_url", value);
        // commit writes synchronously before returning; its success flag is not checked.
        editor.commit();
    }
}
