/*
 * Lazily created singleton over the private "app_settings" SharedPreferences file, bound to
 * BootApp's context on the first getInstance call.
 */
package com.qx.coach.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendatro.BootApp;

/**
 * 获取用户协议标志
 */
public class PushPreferences {

    private final SharedPreferences preferences;

    // 单例模式
    private static volatile PushPreferences instance;

    private PushPreferences(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static PushPreferences getInstance() {
        // Double-checked locking on a volatile field means only one instance is ever built. Later
        // calls skip the lock.
        if (instance == null) {
            synchronized (PushPreferences.class) {
                if (instance == null) {
                    instance = new PushPreferences(BootApp.getAppContext());
                }
            }
        }
        return instance;
    }

    public boolean isAgreementAccepted() {
        // 默认为 true 表示已同意
        return preferences.getBoolean("agreement_accepted", true);
    }

    public void setFirstAgree(boolean agree) {
        // Writes "first_Agree", a different key from "agreement_accepted", so this never changes
        // what isAgreementAccepted returns. apply persists asynchronously.
        preferences.edit().putBoolean("first_Agree", agree).apply();
    }


}
