/*
 * Asks for one line of text in a modal dialog with a title, a hint, a cancel button and a confirm
 * button. Callers set the listener and call setContent() before show(). Cancel closes the dialog
 * and reports it. Confirm only reports the trimmed text and leaves closing to the caller, who can
 * check isInputEmpty() first and then call dismiss().
 */
package app.bill.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.utils.ScreenUtils;

public class SetTextDialog {
    private Dialog dialog;
    private TextView titleView;
    private Button cancelButton;//取消按钮
    private Button okButton;//提交按钮
    private EditText input;
    private OnSetTextListener listener;

    public SetTextDialog(Context context) {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        // Neither back nor an outside touch closes the dialog, so it ends through the cancel
        // button or dismiss().
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_set_text);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        int mScreenWidth = ScreenUtils.getScreenWidth(context);
        int mScreenHeight = ScreenUtils.getScreenHeight(context);
        p.width = (int) (mScreenWidth * 0.8); // 宽度为屏幕宽度80%

        titleView = dialog.findViewById(R.id.tv_title);
        cancelButton = dialog.findViewById(R.id.bt_cancel);
        okButton = dialog.findViewById(R.id.bt_ok);
        input = dialog.findViewById(R.id.et_name);

        cancelButton.setOnClickListener(new View.OnClickListener() {//取消按键监听
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onCancel(view);
            }
        });
        // Confirm does not dismiss, so after an empty entry, for example, the dialog stays open
        // until the listener calls dismiss().
        okButton.setOnClickListener(new View.OnClickListener() {//提交按键监听
            @Override
            public void onClick(View view) {
                // Example: an entry of "  abc " reaches onConfirm as "abc".
                listener.onConfirm(view, input.getText().toString().trim());
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Uses the same trim as confirm, so an entry of only spaces counts as empty.
     */
    public boolean isInputEmpty() {
        return input.getText().toString().trim().isEmpty();
    }

    /**
     * Set this before either button can be tapped, because both click handlers call the listener
     * directly.
     */
    public void setListener(OnSetTextListener listener) {
        this.listener = listener;
    }

    public void setContent(String title, String hint, boolean isNumber) {
        titleView.setText(title);
        // Clearing the text lets one dialog be reused for several prompts without carrying over
        // the previous entry.
        input.setText("");
        input.setHint(hint);
        // TYPE_CLASS_PHONE brings up a phone-number keyboard for numeric prompts; otherwise the
        // input accepts plain text.
        input.setInputType(isNumber ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
    }

    public void show() {
        dialog.show();
    }

    public interface OnSetTextListener {
        void onCancel(View view);

        void onConfirm(View view, String text);
    }
}
