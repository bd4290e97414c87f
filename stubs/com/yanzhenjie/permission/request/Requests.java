/* Stand-in for AndPermission's request factory (not served here): hands out the tree's ActivityRequest. */
package com.yanzhenjie.permission.request;

import com.yanzhenjie.permission.i.b_2;

public final class Requests {
    public static Request runtime(b_2 source) {
        return new ActivityRequest(source);
    }
}
