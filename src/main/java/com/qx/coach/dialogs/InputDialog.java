/*
 * Builds a reusable single-field input dialog that cannot be cancelled by the back key or an
 * outside touch. setup resets the title, hint, text and keyboard type before each showing.
 * setListener must be called before either button is pressed, because both handlers call the
 * listener without a check. One handler closes the dialog and reports onCancel; the other reports
 * onConfirm with the trimmed text and leaves the dialog open, so the caller can check isInputEmpty
 * and call dismissDialog itself.
 */
package com.qx.coach.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beizi.ad.R;
import com.qx.coach.utils.ScreenUtils;

/**
 * 输入对话框
 */

public class InputDialog {
    private Dialog dialog;
    private Button confirmButton;
    private Button cancelButton;
    private EditText inputField;
    private TextView titleView;

    private OnInputListener listener;

    /**
     * 输入对话框
     * @param context 上下文对象
     */
    public InputDialog(Context context){
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_input_old);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        // Only the width is forced to 80% of the screen; the height follows the content.
        lp.width = (int) (screenWidth * 0.8); // 宽度

        titleView = (TextView) dialog.findViewById(R.id.tv_title);

        confirmButton = (Button) dialog.findViewById(R.id.btn_ok);
        cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);

        inputField = (EditText) dialog.findViewById(R.id.et_item_input);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onCancel(view);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm(view, inputField.getText().toString().trim());
            }
        });
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    /**
     * Trims first, so input made only of spaces counts as empty.
     */
    public boolean isInputEmpty(){
        return inputField.getText().toString().trim().isEmpty();
    }

    public void setListener(OnInputListener listener){
        this.listener = listener;
    }

    /**
     * Clearing the text means a value typed on an earlier showing never carries over when the
     * dialog is reused. With isNumber true, TYPE_CLASS_PHONE brings up a phone keypad, which
     * allows phone symbols as well as digits.
     */
    public void setup(String title, String hint, boolean isNumber){
        titleView.setText(title);
        inputField.setText("");
        inputField.setHint(hint);
        if (isNumber)
            inputField.setInputType(InputType.TYPE_CLASS_PHONE);
        else
            inputField.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void showDialog(){
        dialog.show();
    }

    /**
     * onConfirm gets the already-trimmed text; onCancel arrives after the dialog is dismissed.
     */
    public interface OnInputListener {
        public void onCancel(View view);
        public void onConfirm(View view, String input);
    }
}
