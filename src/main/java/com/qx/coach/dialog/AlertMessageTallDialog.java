/*
 * Shows a modal message dialog sized to 83% of the screen width and 76% of its height, using the
 * dialog_alert_message_tall layout. The back key and outside touches are disabled, so the user can
 * only leave through the two buttons. Each button dismisses the dialog and then calls the
 * AlertMessageTallListener, which must be set before a tap. setTitle and setButtonTexts fill in
 * the text.
 */
package com.qx.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.utils.ScreenUtils;

public class AlertMessageTallDialog {
    private Dialog dialog;
    private TextView leftView;
    private TextView rightView;
    private TextView titleView;
    private TextView subtitleView;

    private AlertMessageTallListener listener;
    private Context context;


    public AlertMessageTallDialog(Context context) {
        this.context = context;

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_alert_message_tall);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        // For example, a 1080 by 1920 screen gives 896 wide (from 896.4) and 1459 high (from
        // 1459.2), truncated by the int cast.
        params.width = (int) (screenWidth * 0.83);
        params.height = (int) (screenHeight * 0.76);

        leftView = (TextView) dialog.findViewById(R.id.tv_cancel);
        rightView = (TextView) dialog.findViewById(R.id.tv_right_button);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        subtitleView = (TextView) dialog.findViewById(R.id.tv_subtitle);

        // The listener is read when the button is clicked, after dismiss, so it must have been set
        // by then.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onLeftClick(view);
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onRightClick(view);
            }
        });
    }

    public void setButtonTexts(String leftText, String rightText) {
        leftView.setText(leftText);
        rightView.setText(rightText);
    }

    public void setListener(AlertMessageTallListener listener) {
        this.listener = listener;
    }

    /**
     * subtitle must not be null. Only a non-empty subtitle changes the subtitle view, making it
     * visible with that text. An empty subtitle leaves whatever the view showed before.
     */
    public void setTitle(String title, String subtitle) {
        if (!subtitle.isEmpty()) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        }

        titleView.setText(title);
    }


    public void show() {
        dialog.show();
    }


    public interface AlertMessageTallListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }
}
