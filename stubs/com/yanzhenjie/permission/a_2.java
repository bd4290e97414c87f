/* Stand-in for AndPermission's Action under the obfuscated name that some callers use. */
package com.yanzhenjie.permission;

public interface a_2<T> extends Action<T> {
}
