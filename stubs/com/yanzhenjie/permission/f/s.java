/* Stand-in for AndPermission's standard checker (obfuscated name, not served here): granted when the platform says so. */
package com.yanzhenjie.permission.f;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class s implements l_2 {
    @Override
    public boolean a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
