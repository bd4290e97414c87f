/*
 * Carries the two buttons, their labels, the window parameters and the alignWidth flag for
 * TwoButtonDialog's button-width pass. Running it posts AlignWidthRunnable to the right button's
 * queue. This delays the measuring by one more queue turn, after both buttons have had a chance to
 * lay out.
 */
package com.qx.coach.dialog;

import android.view.WindowManager;
import android.widget.TextView;

class AlignWidthTask implements Runnable {
    final TwoButtonDialog owner;
    final TextView rightButton;
    final TextView leftButton;
    final boolean adjustWidth;
    final String rightText;
    final WindowManager.LayoutParams params;
    final String leftText;

    AlignWidthTask(TwoButtonDialog owner, TextView rightButton, TextView leftButton, boolean adjustWidth, String rightText, WindowManager.LayoutParams params, String leftText) {
        this.owner = owner;
        this.rightButton = rightButton;
        this.leftButton = leftButton;
        this.adjustWidth = adjustWidth;
        this.rightText = rightText;
        this.params = params;
        this.leftText = leftText;
    }

    @Override
    public void run() {
        this.rightButton.post(new AlignWidthRunnable(this));
    }
}
