/*
 * Holds one activity and changes its window. setFullScreen sets or clears the fullscreen window
 * flag, and setLightMode changes only the light-status-bar bit in the decor view's system UI
 * flags, where a set bit gives dark icons.
 */
package com.qx.coach.utils.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Switches the activity's status bar between full screen and shown, and its icons between dark
 * (light mode) and light.
 */
public class StatusBarHelper {
    private final Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setLightMode(boolean lightMode) {
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first and only one bit is changed, so any other system UI
        // flags already set on the decor view are kept.
        int flags = decor.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
