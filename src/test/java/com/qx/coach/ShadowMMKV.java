package com.qx.coach;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric shadow of MMKV (registered in robolectric.properties): the served library keeps its store in a
 * native Android library that the JVM cannot load, so under Robolectric the default store is an in-memory map,
 * emptied before each test. Only the members the app calls.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final Map<String, Object> STORE = new HashMap<>();

    @Resetter
    public static void reset() {
        STORE.clear();
    }

    @Implementation
    protected static String initialize(Context context) {
        return context.getFilesDir() + "/mmkv";
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return ReflectionHelpers.callConstructor(MMKV.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
    }

    private static boolean put(String key, Object value) {
        STORE.put(key, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(String key, T fallback) {
        Object value = STORE.get(key);
        return value == null ? fallback : (T) value;
    }

    @Implementation
    protected boolean encode(String key, String value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, boolean value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, int value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, long value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, float value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, double value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, byte[] value) {
        return put(key, value);
    }

    @Implementation
    protected String decodeString(String key, String fallback) {
        return get(key, fallback);
    }

    @Implementation
    protected boolean decodeBool(String key, boolean fallback) {
        return get(key, fallback);
    }

    @Implementation
    protected int decodeInt(String key, int fallback) {
        return get(key, fallback);
    }

    @Implementation
    protected double decodeDouble(String key, double fallback) {
        return get(key, fallback);
    }
}
