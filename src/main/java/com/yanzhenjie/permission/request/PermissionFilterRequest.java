/*
 * Request that launches nothing. start() tests each permission with checker v and reports at once:
 * the granted listener gets the full list when all pass, otherwise the denied listener gets the
 * failures. Both listeners are optional, and permissions() must be set before start().
 */
package com.yanzhenjie.permission.request;

import android.util.Log;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.f.l_2;
import com.yanzhenjie.permission.f.v;
import com.yanzhenjie.permission.i.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PermissionFilterRequest implements Request {

    /**
     * Static, so all instances share one checker.
     */
    private static final l_2 checker = new v();

    private String[] permissions;

    private b_2 source;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionFilterRequest(b_2 source) {
        this.source = source;
    }

    private void notifyDenied(List<String> deniedPermissions) {
        if (denied != null) {
            denied.onAction(deniedPermissions);
        }
    }

    private void notifyGranted() {
        if (granted != null) {
            // If the granted listener throws, the denied listener receives this same full list.
            List<String> grantedPermissions = Arrays.asList(permissions);
            try {
                granted.onAction(grantedPermissions);
            } catch (Exception e) {
                Log.e("AndPermission", "Please check the onGranted() method body for bugs.", e);

                if (denied != null) {
                    denied.onAction(grantedPermissions);
                }
            }
        }
    }

    /**
     * Check permissions one by one, return not granted permissions.
     */
    private static List<String> filterDenied(b_2 source, String... permissions) {
        // Keeps the input order; a null array throws in the loop.
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!checker.a(source.a(), permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    @Override
    public Request permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @Override
    public Request onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    @Override
    public Request onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    @Override
    public void start() {
        // Example: {A, B} with only A failing sends [A] to the denied listener.
        List<String> deniedList = filterDenied(source, permissions);
        if (deniedList.isEmpty()) {
            notifyGranted();
        } else {
            notifyDenied(deniedList);
        }
    }
}
