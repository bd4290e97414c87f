/* Stand-in for AndPermission's RequestExecutor (obfuscated name, not served here): d() goes on with the request. */
package com.yanzhenjie.permission;

public interface e_2 {
    void d();
}
