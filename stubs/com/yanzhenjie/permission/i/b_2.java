/* Stand-in for AndPermission's Source (obfuscated name, not served here): the context asking, and whether to show a rationale. */
package com.yanzhenjie.permission.i;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

public class b_2 {
    private final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    public Context a() {
        return context;
    }

    public boolean b(String permission) {
        return context instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }
}
