/*
 * Modal text prompt. The constructor binds the title, input and two buttons, focuses the input and
 * schedules the soft keyboard; setContent fills the texts, and setListener receives the result.
 * Cancel dismisses and then calls onCancel. OK only calls onOk with the trimmed text and leaves
 * the dialog open, so the caller decides when to call dismiss(), for example after checking
 * isInputEmpty().
 */
package app.dialog;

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

public class TextInputDialog {

    private Dialog dialog;
    private TextView titleView;
    private Button cancelButton;
    private Button okButton;
    private EditText inputText;

    /**
     * Called without a null check by both buttons, so it must be set before the user can tap.
     */
    private TextInputListener listener;

    public TextInputDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        // Neither a back press nor an outside touch closes it, so the buttons and dismiss() are
        // the only ways out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_set_text);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);

        p.width = (int) (width * 0.8); // 宽度占屏幕比例
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        cancelButton = (Button) dialog.findViewById(R.id.bt_cancel);
        okButton = (Button) dialog.findViewById(R.id.bt_ok);
        inputText = (EditText) dialog.findViewById(R.id.et_name);
        // Runs during construction, before the dialog is shown; the keyboard request inside it is
        // delayed.
        focusInput(inputText);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onCancel(view);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so whitespace-only input arrives as an empty string; e.g. "
                // abc " arrives as "abc".
                listener.onOk(view, inputText.getText().toString().trim());
            }
        });
    }

    /**
     * Makes the field focusable and takes focus, then after 300 ms asks InputMethodManager on the
     * Timer's thread to show the keyboard. The task cancels its own timer first, so the timer runs
     * exactly once and its thread can end.
     */
    private void focusInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 300);
    }

    public void dismiss() {
        dialog.dismiss();
    }
    public Button getOkButton() {
        return okButton;
    }
    public EditText getInputText() {
        return inputText;
    }
    /**
     * Uses the same trimming as the OK callback, so whitespace-only input counts as empty.
     */
    public boolean isInputEmpty() {
        return inputText.getText().toString().trim().isEmpty();
    }
    public void setListener(TextInputListener listener) {
        this.listener = listener;
    }
    public void setContent(String title, String inputHint, String cancelText, String okText) {
        titleView.setText(title);
        inputText.setHint(inputHint);
        cancelButton.setText(cancelText);
        okButton.setText(okText);
    }
    public void show() {
        dialog.show();
    }

    public interface TextInputListener {
        void onCancel(View view);
        void onOk(View view, String data);
    }
}
