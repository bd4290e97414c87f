/*
 * Shows a modal message with a single button. Tapping it closes the dialog and then reports the
 * tap to the listener. Neither back nor an outside touch cancels the dialog, so it closes through
 * the button or dismiss().
 */
package app.bill.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.utils.ScreenUtils;

public class RetryDialog {
    private Dialog dialog;
    private TextView okButton;//提交按钮
    private TextView messageView;//消息
    private OnRetryListener listener;

    public RetryDialog(Context context, String massage) {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_retry);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        int mScreenWidth = ScreenUtils.getScreenWidth(context);
        int mScreenHeight = ScreenUtils.getScreenHeight(context);
        // Example: a 1080-pixel-wide screen gives an 864-pixel dialog, and the int cast drops any
        // fraction.
        p.width = (int) (mScreenWidth * 0.8); // 宽度为屏幕宽度80%

        okButton = dialog.findViewById(R.id.tv_ok);
        TextView titleView = dialog.findViewById(R.id.tv_title);
        messageView = dialog.findViewById(R.id.tv_message);
        messageView.setText(massage);

        //提交按键监听
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the listener runs, so a listener that calls show()
                // again reopens it.
                dialog.dismiss();
                listener.onRetry(view);
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Set this before the button can be tapped, because the click handler calls the listener
     * directly.
     */
    public void setListener(OnRetryListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public interface OnRetryListener {
        void onRetry(View view);
    }
}
