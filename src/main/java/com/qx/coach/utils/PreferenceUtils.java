/*
 * Wraps the "share_date" SharedPreferences file with type-dispatching getters and setters.
 * getPreference picks the typed read from the class of the default value. setPreference picks the
 * typed write from the class of the value, and stores any other type as text.
 */
package com.qx.coach.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 获取缓存的数据
 */
public class PreferenceUtils {

    /**
     * The default's simple class name selects the read; for example, a default of 0 boxes to
     * Integer and uses getInt. A null default throws NullPointerException. A stored value of a
     * different type makes SharedPreferences throw ClassCastException.
     */
    public static Object getPreference(Context context, String attribute, Object defaultValue) {
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences preferences =
                context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return preferences.getString(attribute, (String) defaultValue);
        } else if ("Integer".equals(type)) {
            return preferences.getInt(attribute, (Integer) defaultValue);
        } else if ("Boolean".equals(type)) {
            return preferences.getBoolean(attribute, (Boolean) defaultValue);
        } else if ("Float".equals(type)) {
            return preferences.getFloat(attribute, (Float) defaultValue);
        } else if ("Long".equals(type)) {
            return preferences.getLong(attribute, (Long) defaultValue);
        }
        // Defaults of other types, such as Double, always yield null regardless of what is stored.
        return null;
    }

    /**
     * Stores value under the type of its runtime class, in the file getPreference reads.
     */
    public static void setPreference(Context context, String attribute, Object value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("share_date", Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(attribute, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(attribute, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(attribute, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(attribute, (Long) value);
        } else {
            // Any other type is stored through String.valueOf, so a Double 1.5 becomes "1.5" and a
            // null value becomes "null". Such values can only be read back with a String default.
            editor.putString(attribute, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

}
