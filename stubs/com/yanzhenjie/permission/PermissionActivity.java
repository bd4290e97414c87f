/*
 * Stand-in for AndPermission's PermissionActivity (not served here): an activity without a view that asks the
 * platform for the given permissions and tells the request when the answer is in. Needs an <activity> entry in
 * the app's manifest to be started.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

public final class PermissionActivity extends Activity {
    private static final String KEY_PERMISSIONS = "permissions";
    private static a_2 listener;

    /** Called once the user has answered. */
    public interface a_2 {
        void a();
    }

    public static void a(Context context, String[] permissions, a_2 callback) {
        listener = callback;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        if (permissions == null || listener == null) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a_2 callback = listener;
        listener = null;
        if (callback != null) callback.a();
        finish();
    }
}
