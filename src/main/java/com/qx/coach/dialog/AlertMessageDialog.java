/*
 * Shows a modal message dialog 80% of the screen wide, with a title, an optional subtitle and up
 * to two buttons. The back key and outside touches are disabled, so the user can only close it
 * with a button. Each button dismisses the dialog and then calls the AlertMessageListener, which
 * must be set beforehand. hideRightButton turns it into a one-button alert by removing the right
 * button and the view with id line.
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

public class AlertMessageDialog {
    private Dialog dialog;
    private TextView leftView;
    private TextView rightView;
    private TextView titleView;
    private TextView subtitleView;

    private AlertMessageListener listener;
    private Context context;


    public AlertMessageDialog(Context context) {
        this.context = context;

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(false);
        // With both flags off, only the buttons or the caller's own code can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_alert_message);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        // For example, a 1080 px wide screen gives a width of 864.
        params.width = (int) (screenWidth * 0.8);

        leftView = (TextView) dialog.findViewById(R.id.tv_cancel);
        rightView = (TextView) dialog.findViewById(R.id.tv_right_button);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        subtitleView = (TextView) dialog.findViewById(R.id.tv_subtitle);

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

    public void setListener(AlertMessageListener listener) {
        this.listener = listener;
    }

    /**
     * subtitle must not be null. A non-empty subtitle makes the subtitle view visible and sets its
     * text. An empty one leaves the view exactly as it was, whether from the layout or from an
     * earlier call.
     */
    public void setTitle(String title, String subtitle) {
        if (!subtitle.isEmpty()) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        }

        titleView.setText(title);
    }

    /**
     * GONE is used rather than INVISIBLE, so the button and line take no space; nothing here makes
     * them visible again.
     */
    public void hideRightButton() {
        rightView.setVisibility(View.GONE);
        dialog.findViewById(R.id.line).setVisibility(View.GONE);
    }

    public void show() {
        dialog.show();
    }


    public interface AlertMessageListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }
}
