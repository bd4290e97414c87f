/*
 * Provides the shared base for the app's screens. onCreate fixes portrait orientation, stores the
 * display size into Constants, tints the status bar and starts watching fragment creation;
 * onDestroy marks the activity destroyed and stops watching. Subclasses get helpers for a reused
 * toast, one loading dialog held in loadingDialog, a permission prompt that leads to the app's
 * system settings page, and starting other activities. onResume compares token save times and
 * lifetimes from AppConfig with the current time and asks TokenUtils to refresh once they have run
 * out.
 */
package com.qx.coach.activity.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qx.coach.config.AppConfig;
import app.data.EventReporter;
import app.dialog.ItemDialog;
import app.dialog.LoadingDialog;

import com.rendatro.constant.Constants;
import com.rendatro.util.StringUtil;
import com.jaeger.library.StatusBarUtil;
import com.qx.coach.R;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.TokenUtils;
import com.qx.coach.utils.prefs.AppPrefs;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds at most one loading dialog at a time. Each show method dismisses the old one before
     * replacing it, and dismissLoadingDialog sets it back to null.
     */
    protected LoadingDialog loadingDialog = null;
    protected ItemDialog tipDialog;
    protected SystemBarTintManager systemBarHelper;
    private Toast toast;
    /**
     * Set in onDestroy. After that, showPermissionDialog returns without building a dialog on a
     * finished activity.
     */
    private boolean destroyed = false;
    /**
     * Of these callbacks, only onFragmentCreated adds behaviour; the others just forward to the
     * superclass. It is registered in onCreate and unregistered in onDestroy, so it only sees
     * fragments while this activity is alive.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentActivityCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle savedInstanceState) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
            super.onFragmentAttached(fm, f, context);
        }

        @Override
        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle savedInstanceState) {
            super.onFragmentCreated(fm, f, savedInstanceState);
            LogUtil.logInfo("BaseActivity", "onFragmentCreated: " + f.getClass().getSimpleName());

            // The name must be non-blank, longer than two characters and not the excluded helper
            // fragment before it goes to EventReporter. For example, "HomeFragment" passes. A
            // two-letter class such as "Ab" is skipped, and an anonymous fragment class is skipped
            // because its simple name is empty.
            String simpleName = f.getClass().getSimpleName();
            if (StringUtil.isNotBlank(simpleName)
                    && simpleName.length() > 2
                    && !"SupportRequestManagerFragment".equals(simpleName)) {
                EventReporter.getInstance().delete(simpleName);
            }
        }

        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentDestroyed(fm, f);
        }

        @Override
        public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentDetached(fm, f);
        }

        @Override
        public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentPaused(fm, f);
        }

        @Override
        public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
            super.onFragmentPreAttached(fm, f, context);
        }

        @Override
        public void onFragmentPreCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle savedInstanceState) {
            super.onFragmentPreCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentResumed(fm, f);
        }

        @Override
        public void onFragmentSaveInstanceState(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle outState) {
            super.onFragmentSaveInstanceState(fm, f, outState);
        }

        @Override
        public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentStarted(fm, f);
        }

        @Override
        public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentStopped(fm, f);
        }

        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        }

        @Override
        public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentViewDestroyed(fm, f);
        }
    };

    /**
     * Tints the status bar but not the navigation bar. It then applies setStatusBarColor, which
     * subclasses may override, and switches the status bar to dark mode.
     */
    private void initStatusBar() {
        systemBarHelper = new SystemBarTintManager(this);

        systemBarHelper.setStatusBarTintEnabled(true);
        systemBarHelper.setNavigationBarTintEnabled(false);

        systemBarHelper.setTintColor(getResources().getColor(R.color.color_primary));

        setStatusBarColor();
        StatusBarUtil.setDarkMode(this);
    }

    public void showToast(String msg) {
        // The first call builds a centred long toast. Later calls reuse it with new text and a
        // short duration, so a new message replaces the one showing instead of queueing behind it.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void dismissLoadingDialog() {
        // With no dialog this does nothing. Clearing the field makes the next showProgressDialog build a
        // fresh dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Stores heightPixels in Constants.runningState and widthPixels in Constants.pendingState. The
     * values are process-wide, so the activity created most recently sets them.
     */
    protected void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Constants.runningState = dm.heightPixels;
        Constants.pendingState = dm.widthPixels;
    }

    /**
     * Opens the system details page for act's package, not necessarily this activity's, so the
     * user can grant permissions there.
     */
    public void openAppSettings(Activity act) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + act.getPackageName());
        intent.setData(uri);
        act.startActivity(intent);
    }

    public void showPermissionDialog(String subTitle) {
        if (destroyed) {
            return;
        }
        // A new dialog replaces tipDialog on each call. Choosing the confirm button opens the
        // settings page, then dismisses the dialog.
        tipDialog = new ItemDialog(
                this,
                "温馨提示",
                subTitle,
                true,
                "取消",
                "去开启",
                true);
        tipDialog.setListener(new ItemDialog.ItemDialogListener() {
            @Override
            public void onSure(View v) {
                openAppSettings(BaseActivity.this);
                tipDialog.dismiss();
            }

            @Override
            public void onCancel(View v) {


            }
        });
        tipDialog.show();
    }

    protected void setStatusBarColor() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.color_primary));
    }

    public void showWaitDialog() {
        showProgressDialog("请稍候", true);
    }

    /**
     * Here cancelable only controls dismissal by touching outside the dialog. The back-key
     * behaviour is left as LoadingDialog sets it.
     */
    public void showProgressDialog(String text, boolean cancelable) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(text);
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.show();
    }

    public void showCancelableProgressDialog(String text, boolean cancelable, boolean backcancel) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(text);
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        // Unlike showProgressDialog, backcancel also decides whether the back key can dismiss the dialog.
        loadingDialog.setCancelable(backcancel);
        loadingDialog.show();
    }

    /**
     * 传递extras并关闭前个界面
     */
    public void startActivityWithExtrasAndFinish(Class<?> cls, Bundle bnd) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bnd);
        startActivity(intent);
        // Finishing right after starting the new activity removes this screen from the back stack,
        // so back from the new screen skips it.
        this.finish();
    }

    /**
     * 带返回值的打开
     */
    public void navigateForResult(Class<?> cls) {
        Intent it = new Intent(BaseActivity.this, cls);
        // The result comes back to onActivityResult with request code 0, so a subclass cannot tell
        // several of these launches apart by code.
        startActivityForResult(it, 0);
    }

    public void navigateTo(Class<?> cls) {
        Intent it = new Intent(BaseActivity.this, cls);
        startActivity(it);
    }

    /**
     * 传递extras内容
     */
    public void navigateWithExtras(Class<?> cls, Bundle bnd) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bnd);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // finish runs after the default back handling whatever that handling did, so back always
        // closes this activity.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This window feature has to be requested before content is set. Subclasses such as
        // SingleFragmentActivity call setContentView only after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initScreenSize();
        initStatusBar();
        // Passing true also reports fragments nested inside other fragments, so their names reach
        // EventReporter too.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Unregistering here pairs with the registration in onCreate, so the callback object is
        // not kept after the activity is gone.
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when AppPrefs.isRead. The time is in whole seconds. For example, with now =
        // 5000, refreshTokenSaveTime = 4000 and refreshTokenExpiresIn = 900, 1000 > 900 triggers
        // refreshAccessToken; the access token's own save time and lifetime trigger refreshTokens.
        if (AppPrefs.isRead(this)) {
            // 检查会话是否过期
            int now = (int) (System.currentTimeMillis() / 1000);
            if (now - AppConfig.refreshTokenSaveTime > AppConfig.refreshTokenExpiresIn) {
                TokenUtils.refreshAccessToken();
            }
            // The two checks are independent. When both lifetimes have passed, both refresh calls
            // run in this order.
            if (now - AppConfig.tokenSaveTime > AppConfig.tokenExpiresIn) {
                TokenUtils.refreshTokens();
            }
        }
    }
}
