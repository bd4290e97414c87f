/*
 * Shows a text-entry dialog 80% of the screen wide that only its buttons or close can end. Cancel
 * dismisses the dialog and then calls onCancel. Confirm does not dismiss: it passes the trimmed
 * input to onConfirm, and the caller checks it (for example with isInputEmpty) and calls close.
 * setListener must come before any button tap. setDialogText fills in the title, hint and both
 * button labels.
 */
package com.qx.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.utils.ScreenUtils;

import java.util.Timer;
import java.util.TimerTask;

public class InputDialog {
    private Dialog dialog;
    private TextView titleView;
    private Button cancelButton;
    private Button confirmButton;
    private EditText inputView;

    private InputDialogListener listener;

    public InputDialog(final Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.CustomDialog);
        // Both the back key and outside touches are disabled, so the cancel button or close is the
        // only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_input);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        params.width = (int) (screenWidth * 0.8);

        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        cancelButton = (Button) dialog.findViewById(R.id.bt_cancel);
        confirmButton = (Button) dialog.findViewById(R.id.bt_confirm);
        inputView = (EditText) dialog.findViewById(R.id.et_input);

        //弹出键盘
        showKeyboard(inputView);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                listener.onCancel(v);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed at both ends, so "  abc " arrives as "abc" and all-space
                // input arrives as an empty string. The dialog stays open afterwards.
                listener.onConfirm(v, inputView.getText().toString().trim());
            }
        });
    }


    /**
     * Focus is requested at once, but showSoftInput runs 300 ms later on the thread of a new Timer
     * that each call creates.
     */
    private void showKeyboard(final EditText edt) {
        edt.setFocusable(true);
        edt.setFocusableInTouchMode(true);
        edt.requestFocus();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager manager = (InputMethodManager) edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(edt, 0);
            }
        }, 300);
    }

    public void close(){
        dialog.dismiss();
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public EditText getInputView() {
        return inputView;
    }

    /**
     * This uses the same trim as confirm, so whitespace-only text counts as empty.
     */
    public boolean isInputEmpty(){
        return inputView.getText().toString().trim().isEmpty();
    }

    public void setListener(InputDialogListener listener) {
        this.listener = listener;
    }

    /**
     * All four labels are set directly, so each call overwrites every one of them.
     */
    public void setDialogText(String title, String inputHint, String cancelText, String confirmText) {
        titleView.setText(title);
        inputView.setHint(inputHint);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
    }

    public void show() {
        dialog.show();
    }


    public interface InputDialogListener {
        void onConfirm(View view, String input);

        void onCancel(View view);
    }
}
