/*
 * Permission request flow. start() uses the manifest checker to find which requested permissions
 * fail. If any do, those for which source.b returns true go to the rationale and the rest go
 * straight to d(), which launches PermissionActivity with that array. The callback a() schedules
 * the final check, which runs the runtime checker over every requested permission and then calls
 * the granted or denied listener. permissions() must be called before start(), since start reads
 * that field.
 */
package com.yanzhenjie.permission.request;

import android.content.Context;
import android.util.Log;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.PermissionActivity;
import com.yanzhenjie.permission.d_2;
import com.yanzhenjie.permission.e_2;
import com.yanzhenjie.permission.f.i_2;
import com.yanzhenjie.permission.f.l_2;
import com.yanzhenjie.permission.f.s;
import com.yanzhenjie.permission.i.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>It will request permission from {@link PermissionActivity}.</p>
 */
class ActivityRequest implements Request, e_2, PermissionActivity.a_2 {

    /**
     * Static, so every instance schedules its checks through the same handler object.
     */
    private static final com.yanzhenjie.permission.j.a_2 handler = new com.yanzhenjie.permission.j.a_2();

    /**
     * manifestChecker picks what to request in start(); runtimeChecker decides the final outcome
     * in checkPermissions().
     */
    private static final l_2 manifestChecker = new s();
    private static final l_2 runtimeChecker = new i_2();

    private String[] permissions;
    /**
     * Filled by start() and passed by d() to PermissionActivity.
     */
    private String[] deniedPermissions;

    private b_2 source;
    private Action<List<String>> granted;
    private Action<List<String>> denied;
    /**
     * The default rationale calls executor.d() at once, so the flow moves straight on to launching
     * PermissionActivity.
     */
    private d_2<List<String>> rationale = new d_2<List<String>>() {
        @Override
        public void a(Context context, List<String> data, e_2 executor) {
            executor.d();
        }
    };

    ActivityRequest(b_2 source) {
        this.source = source;
    }

    @Override
    public void a() {
        // Passes the recheck to the shared handler with a 100 ms argument instead of running it
        // inline.
        handler.a(new Runnable() {
            @Override
            public void run() {
                checkPermissions();
            }
        }, 100L);
    }

    private void notifyDenied(List<String> deniedPermissions) {
        if (denied != null) {
            denied.onAction(deniedPermissions);
        }
    }

    private void notifyGranted() {
        if (granted != null) {
            // Reports the whole requested array, not only the permissions that changed state.
            List<String> grantedPermissions = Arrays.asList(permissions);
            // If the granted listener throws, the error is logged and the denied listener gets the
            // same full list, so both listeners can run for one request.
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
    public void d() {
        // Request permission.
        PermissionActivity.a(source.a(), deniedPermissions, this);
    }

    @Override
    public Request onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    @Override
    public void start() {
        // Example: permissions {A, B} where only B fails the check gives deniedPermissions {B}; if
        // source.b(B) is true the rationale runs, otherwise d() is called.
        List<String> deniedPermissions = filterNotGranted(manifestChecker, source, permissions);
        this.deniedPermissions = deniedPermissions.toArray(new String[deniedPermissions.size()]);

        if (this.deniedPermissions.length > 0) {
            List<String> deniedPermissionList = filterRationale(source, this.deniedPermissions);
            if (deniedPermissionList.size() > 0) {
                rationale.a(source.a(), deniedPermissionList, this);
            } else {
                d();
            }
        } else {
            // When nothing fails, the final check runs at once, with no activity and no delay.
            checkPermissions();
        }
    }

    /**
     * Check permissions one by one, return not granted permissions.
     */
    private static List<String> filterNotGranted(l_2 checker, b_2 source, String... permissions) {
        // Keeps the order of the input; a null permissions array throws in the loop.
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!checker.a(source.a(), permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    /**
     * Check the permission list one by one, and returns the one need to display rationale.
     */
    private static List<String> filterRationale(b_2 source, String... permissions) {
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (source.b(permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    /**
     * After request, check all permission request result.
     */
    private void checkPermissions() {
        // Checks all requested permissions again, not just deniedPermissions, so the outcome
        // covers the whole request.
        List<String> deniedList = filterNotGranted(runtimeChecker, source, permissions);
        if (deniedList.isEmpty()) {
            notifyGranted();
        } else {
            notifyDenied(deniedList);
        }
    }

}
