package com.qx.coach.utils;

import com.rendatro.BootApp;
import com.tencent.mmkv.MMKV;

/**
 * Prepares the MMKV storage that the Flutter engine's channel and MmkvStorage share; init runs
 * before the engine is created.
 */
public class FlutterSetup {

    public static void init() {
        MMKV.initialize(BootApp.getAppContext());
    }

    public void putString(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }
}
