/*
 * Stand-in for AndPermission (com.yanzhenjie:permission 2.0.x, not served here): collects the permissions and
 * listeners and starts the tree's request/ActivityRequest, which grants what the platform grants.
 */
package com.yanzhenjie.permission;

import android.content.Context;

import com.yanzhenjie.permission.i.b_2;
import com.yanzhenjie.permission.request.Request;
import com.yanzhenjie.permission.request.Requests;

import java.util.List;

public class AndPermission {
    private final Context context;
    private String[] permissions = new String[0];
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    /**
     * Returns this same builder here, while AndPermission returns a separate option object.
     */
    public AndPermission runtime() {
        return this;
    }

    public AndPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public AndPermission onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public AndPermission onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        Request request = Requests.runtime(new b_2(context));
        request.permissions(permissions).onGranted(granted).onDenied(denied).start();
    }
}
