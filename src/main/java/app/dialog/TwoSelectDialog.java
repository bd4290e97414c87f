/*
 * Modal confirm dialog with a title, an optional message and two buttons. Each button dismisses
 * the dialog and then calls the TwoSelectListener. Callers set the texts through setButtonTexts
 * and setTitleAndMessage, register the listener, and then call show(). hideOkButton turns it into
 * a single-button notice by removing OK and the view with id line.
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

public class TwoSelectDialog {

    private Dialog dialog;
    private TextView titleView;
    /**
     * Both handlers call it without a null check, so it must be set before any click.
     */
    private TwoSelectListener listener;
    private TextView messageView;
    private TextView cancelView;
    private TextView okView;

    public TwoSelectDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        // Back press and outside touch are both disabled, so the dialog closes only through a
        // button or dismiss().
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_two_select);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);

        p.width = (int) (width * 0.8); // 宽度占屏幕比例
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
    public void setListener(TwoSelectListener listener) {
        this.listener = listener;
    }
    public void setTitleAndMessage(String title, String message) {
        // message must be non-null. An empty message leaves the message view's visibility as the
        // layout sets it, and a non-empty one forces the view visible.
        if (!message.isEmpty()) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        titleView.setText(title);
    }
    /**
     * With OK gone only cancel remains, so onCancel is then the only callback this dialog can
     * send.
     */
    public void hideOkButton(){
        okView.setVisibility(View.GONE);
        dialog.findViewById(R.id.line).setVisibility(View.GONE);
    }
    public void show() {
        dialog.show();
    }

    public interface TwoSelectListener {
        void onOk(View view);
        void onCancel(View view);
    }
}
