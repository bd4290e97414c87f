/*
 * Carries the two buttons, the equalWidth flag, the button texts and the dialog's window params
 * from TwoButtonDialog. Its run posts a WidthSyncTask to the cancel view, and that task reads
 * these package-private fields directly.
 */
package app.dialog;

import android.view.WindowManager;
import android.widget.TextView;

/**
 * Defers the button width adjustment until after the next layout pass.
 */
class WidthSyncRunnable implements Runnable {

    final  TextView cancelView;
    final  TextView confirmView;
    final  boolean sameWidth;
    final  String cancelText;
    /**
     * The same object the dialog sizes its window with, so WidthSyncTask sees its final width.
     */
    final  WindowManager.LayoutParams params;
    final  String confirmText;

    WidthSyncRunnable(TwoButtonDialog dialog, TextView tvCancel, TextView tvConfirm, boolean equalWidth, String cancel, WindowManager.LayoutParams params, String confirme) {
        cancelView = tvCancel;
        confirmView = tvConfirm;
        sameWidth = equalWidth;
        cancelText = cancel;
        this.params = params;
        confirmText = confirme;
    }


    @Override
    public void run() {
        cancelView.post(new WidthSyncTask(this));
    }
}
