/* Stand-in for AndPermission's runtime checker (obfuscated name, not served here): the platform's answer, as s gives it. */
package com.yanzhenjie.permission.f;

public class i_2 extends s {
}
