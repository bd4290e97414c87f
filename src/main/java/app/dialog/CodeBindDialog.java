/*
 * Shows a prompt with a title, a message and a confirm button, built from strings passed to the
 * constructor; a tap outside does not close it. Confirm only calls the listener and leaves the
 * dialog open. The close icon dismisses the dialog and finishes the activity passed in, so closing
 * it also leaves that screen.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.coach.R;

public class CodeBindDialog {

    private Dialog dialog;
    private CodeBindListener listener;

    /**
     * Kept so that close can finish the screen that owns the dialog.
     */
    private Activity activity;

    public interface CodeBindListener{
        void onConfirm();
    }

    public CodeBindDialog(final Activity context, String titleStr, String centerTv, String confirmTv) {

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        this.activity = context;
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.code_bind_dialog);
        dialog.setCanceledOnTouchOutside(false);

        ImageView closeImage = (ImageView) dialog.findViewById(R.id.iv_code_bind_dialog_close);
        TextView headText = (TextView) dialog.findViewById(R.id.tv_code_bind_dialog);
        headText.setText(titleStr);

        TextView centerTV = (TextView) dialog.findViewById(R.id.tv_code_bind_center);
        centerTV.setText(centerTv);

        TextView confirmTV = (TextView) dialog.findViewById(R.id.tv_code_bind_confirm);
        confirmTV.setText(confirmTv);


        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 80% of Constants.pendingState. Unlike most dialogs here, the changed attributes
        // are written back with setAttributes.
        params.width = (int)(com.rendatro.constant.Constants.pendingState * 0.8);
        window.setAttributes(params);

        dialog.findViewById(R.id.tv_code_bind_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // The dialog stays open after confirm; the listener has to call close or leave it
               // showing.
               if(listener != null)listener.onConfirm();
            }
        });   
        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * setCancelable is never turned off, so the back key still dismisses the dialog without
     * reaching close or finishing the activity.
     */
    public void close() {
        dialog.dismiss();
        activity.finish();
    }

    public void setListener(CodeBindListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
    
}
