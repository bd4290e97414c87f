/*
 * Makes screens built on this delegate use no title bar, portrait orientation and a status bar
 * tinted with the primary colour, while the navigation bar stays untinted.
 */
package app.ui.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Window;

import com.qx.coach.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import lib.core.view.ViewDelegate;

public abstract class ThemedActivity extends ViewDelegate {

    private SystemBarTintManager tintManager;

    private void setupStatusBar(Activity activity) {
        tintManager = new SystemBarTintManager(activity);

        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(false);
        tintManager.setTintColor(activity.getResources().getColor(R.color.color_primary));
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // A window feature must be requested before the window's content is set, so this runs
        // during creation.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupStatusBar(activity);
    }
}
