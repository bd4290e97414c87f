/*
 * Shows a two-button confirmation dialog 80% of the screen wide. Each button dismisses the dialog
 * and then calls the matching ConfirmListener method, so setListener must be called before either
 * button is tapped. setTexts sets the two button labels. An outside touch or the back key
 * dismisses the dialog without any callback.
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

public class ConfirmDialog {
    private Dialog dialog;
    private final TextView leftView;
    private final TextView rightView;

    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_confirm);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        // The width is 80% of the screen width; for example, 720 gives 576.
        params.width = (int) (screenWidth * 0.8);

        leftView = (TextView) dialog.findViewById(R.id.confirm_dialog_cancel);
        rightView = (TextView) dialog.findViewById(R.id.confirm_dialog_ok);

        // The listener field is read at click time, so the most recent setListener call is the one
        // notified.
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

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setTexts(String leftText, String rightText) {
        leftView.setText(leftText);
        rightView.setText(rightText);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }


    public interface ConfirmListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }
}
