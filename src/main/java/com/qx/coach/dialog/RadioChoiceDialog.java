/*
 * Shows a two-option radio dialog 80% of the screen wide, with one option pre-checked from the
 * constructor flag. A tap on either option dismisses the dialog and then reports the tap to a
 * RadioOptionListener. The caller constructs it, calls setListener and then show. The click
 * handlers read the listener field at tap time, so a later setListener call also takes effect.
 */
package com.qx.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.qx.coach.R;
import com.qx.coach.utils.ScreenUtils;

public class RadioChoiceDialog {
    private Dialog dialog;
    private RadioOptionListener listener;

    public RadioChoiceDialog(final Context context, boolean flagA) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_choice);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        // The width is 80% of the screen width, truncated to an int; for example, a 1080 px screen
        // gives 864.
        params.width = (int) (screenWidth * 0.8);

        RadioButton aButton = (RadioButton) dialog.findViewById(R.id.rb_a);
        RadioButton bButton = (RadioButton) dialog.findViewById(R.id.rb_b);

        // flagA picks which button starts checked: true checks rb_a and false checks rb_b.
        if (flagA) {
            aButton.setChecked(true);
        } else {
            bButton.setChecked(true);
        }

        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. Tapping a button that is
                // already checked still fires its callback, and setListener must have been called
                // before the tap.
                dialog.dismiss();

                listener.onFirstOption(v);
            }
        });
        bButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                listener.onSecondOption(v);
            }
        });
    }

    public void setListener(RadioOptionListener listener) {
        this.listener = listener;
    }


    public void show() {
        dialog.show();
    }


    public interface RadioOptionListener {
        void onFirstOption(View view);

        void onSecondOption(View view);
    }
}
