/* Stand-in for AndPermission's Rationale (obfuscated name, not served here): may explain, then goes on through the executor. */
package com.yanzhenjie.permission;

import android.content.Context;

public interface d_2<T> {
    void a(Context context, T data, e_2 executor);
}
