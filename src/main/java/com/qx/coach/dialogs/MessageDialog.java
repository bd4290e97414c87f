/*
 * Shows a one-button message box whose text is fixed when it is built. Neither the back key nor an
 * outside touch can dismiss it, so it closes only through the OK button or dismissDialog. Pressing
 * OK dismisses the dialog and then calls the listener set with setOnConfirmListener, so that
 * listener must be set before the dialog is shown.
 */
package com.qx.coach.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beizi.ad.R;
import com.qx.coach.utils.ScreenUtils;

/**
 * 信息提示对话框
 */

public class MessageDialog {
    private Dialog dialog;
    private TextView titleView, messageView, confirmView;
    private Context context;

    private OnConfirmListener listener;

    /**
     * 信息提示对话框
     * @param context 上下文对象
     * @param msg 提示信息
     */
    public MessageDialog(Context context, String msg){
        this.context = context;
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.MyDialogStyle);
        // Together with setCanceledOnTouchOutside below, this keeps the user from leaving the
        // message without pressing OK.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_message);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        // Only the width is set; the height follows the layout.
        lp.width = (int) (screenWidth * 0.8); // 宽度

        confirmView = (TextView) dialog.findViewById(R.id.btn_ok);

        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        messageView = (TextView) dialog.findViewById(R.id.tv_message);

        messageView.setText(msg);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before notifying, so the listener sees the dialog already closed and
                // may show it again with showDialog.
                dialog.dismiss();
                listener.onConfirm(view);
            }
        });
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    public void setOnConfirmListener(OnConfirmListener listener){
        this.listener = listener;
    }

    public void showDialog(){
        dialog.show();
    }

    /**
     * Callback for the OK button; it receives the clicked view.
     */
    public interface OnConfirmListener {
        public void onConfirm(View view);
    }
}
