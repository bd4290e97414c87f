/* Stand-in for AndPermission's MainExecutor (obfuscated name, not served here): runs work on the main thread after a delay. */
package com.yanzhenjie.permission.j;

import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void a(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }
}
