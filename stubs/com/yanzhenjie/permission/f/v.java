/* Stand-in for AndPermission's strict checker (obfuscated name, not served here): the platform's answer, as s gives it. */
package com.yanzhenjie.permission.f;

public class v extends s {
}
