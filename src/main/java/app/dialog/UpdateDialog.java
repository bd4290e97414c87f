/*
 * Modal two-button dialog laid out from dialog_update and sized to 83 percent of the screen width
 * and 76 percent of its height. Each button dismisses the dialog and then calls the matching
 * UpdateListener method. Callers fill the texts through setButtonTexts and setTitleAndMessage and
 * must set the listener before the user can tap.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.utils.ScreenUtils;

public class UpdateDialog {

    private Dialog dialog;
    private TextView titleView;
    /**
     * Called without a null check in both button handlers, so it must be set first.
     */
    private UpdateListener listener;
    private TextView messageView;
    private TextView cancelView;
    private TextView okView;

    public UpdateDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        // Neither a back press nor an outside touch closes it, so one of the two buttons must be
        // tapped.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_update);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);

        p.width = (int) (width * 0.83); // 宽度占屏幕比例
        // Both sizes are truncated to int; e.g. a 1080 by 1920 screen gives 896 by 1459 px.
        p.height = (int) (height*0.76);
        cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);
        okView = (TextView) dialog.findViewById(R.id.tv_ok);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        messageView = (TextView) dialog.findViewById(R.id.tv_message);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onCancel(view);
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onOk(view);
            }
        });
    }

    public void setButtonTexts(String cancel, String ok) {
        cancelView.setText(cancel);
        okView.setText(ok);
    }
    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }
    public void setTitleAndMessage(String title, String message) {
        // message must be non-null; an empty message leaves the view's visibility as the layout
        // sets it.
        if (!message.isEmpty()) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        titleView.setText(title);
    }

    public void show() {
        dialog.show();
    }

    public interface UpdateListener {
        void onOk(View view);
        void onCancel(View view);
    }
}
