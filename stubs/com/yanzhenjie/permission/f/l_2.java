/* Stand-in for AndPermission's PermissionChecker (obfuscated name, not served here). */
package com.yanzhenjie.permission.f;

import android.content.Context;

public interface l_2 {
    boolean a(Context context, String permission);
}
