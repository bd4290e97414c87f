/*
 * Wraps a Dialog that holds a circular progress view and a message text, built once in the
 * constructor. The other methods pass straight through to that Dialog, or to the text view for
 * setMessage, so the message can change while the dialog is showing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.qx.coach.R;

/**
 * 自定义进度加载框
 */
public class LoadingDialog {

    private Context context;
    private Dialog dialog;
    private TextView messageView;

    private View view;

    public LoadingDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        // Inflated here with no parent and then handed to setContentView; messageView keeps a
        // reference into this view for later setMessage calls.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        CircularProgressView view_loading = (CircularProgressView)view.findViewById(R.id.progress_view);
        messageView = (TextView) view.findViewById(R.id.tv_loading);
        dialog.setContentView(view);
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setMessage(CharSequence text) {
        this.messageView.setText(text);
    }

    public void show() {
        dialog.show();
    }
}
