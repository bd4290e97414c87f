/* Stand-in for AndPermission under the obfuscated name that some callers use. */
package com.yanzhenjie.permission;

import android.content.Context;

public class b_2 {
    public static AndPermission a(Context context) {
        return AndPermission.with(context);
    }
}
