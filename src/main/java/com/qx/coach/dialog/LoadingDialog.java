/*
 * Wraps a progress dialog inflated from dialog_loading, which holds a CircularProgressView and a
 * message TextView. All views are built once in the constructor. That means setMessage,
 * setCancelable and setCanceledOnTouchOutside may be called before or after show. close dismisses
 * the dialog.
 */
package com.qx.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.qx.coach.R;

public class LoadingDialog {
    private Context context;
    private Dialog dialog;

    private View contentView;
    private TextView messageView;
    private CircularProgressView progressView;


    public LoadingDialog(Context context) {
        this.context = context;

        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.CustomDialog);
        // The view is inflated with a null parent, so no container supplies its layout params;
        // setContentView then attaches it to the dialog.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);

        progressView = (CircularProgressView) contentView.findViewById(R.id.progress_bar);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);

        dialog.setContentView(contentView);
    }

    public void close() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable); //点击返回键是否关闭
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside); //点击背景是否关闭
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void show() {
        dialog.show();
    }
}
