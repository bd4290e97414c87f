/*
 * Keeps key-value settings in the default MMKV instance behind a lazily created singleton. The
 * private constructor fills the static kv field, so getInstance must run before any read or write,
 * including the static getBoolean. Reads fall back to false or an empty string when a key is
 * missing.
 */
package com.qx.coach.utils;

import com.tencent.mmkv.MMKV;

public class MmkvStorage extends FlutterSetup {
    public static volatile MmkvStorage instance = null;

    private MmkvStorage() {
        kv = MMKV.defaultMMKV();
    }

    public static MmkvStorage getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two racing threads from each building an
            // instance.
            synchronized (MmkvStorage.class) {
                if (instance == null) {
                    instance = new MmkvStorage();
                }
            }
        }
        return instance;
    }

    private static MMKV kv;

    public static Boolean getBoolean(String key) {
        return kv.decodeBool(key, false);
    }

    public String getString(String key) {
        return kv.decodeString(key, "");
    }

    /**
     * The value's runtime type picks the matching encode overload; any other type is stored as its
     * toString text, and a null value throws there.
     */
    public void putValue(String key, Object value) {
        if (value instanceof String) {
            kv.encode(key, (String) value);
        } else if (value instanceof Integer) {
            kv.encode(key, (Integer) value);
        } else if (value instanceof Boolean) {
            kv.encode(key, (Boolean) value);
        } else if (value instanceof Float) {
            kv.encode(key, (Float) value);
        } else if (value instanceof Long) {
            kv.encode(key, (Long) value);
        } else if (value instanceof Double) {
            kv.encode(key, (Double) value);
        } else if (value instanceof byte[]) {
            kv.encode(key, (byte[]) value);
        } else {
            kv.encode(key, value.toString());
        }
    }
}
