/*
 * Asks whether something is published through two radio buttons, with the current choice
 * pre-checked from the constructor's flag. Either button closes the dialog and reports the choice
 * to the listener, which has to be set through setListener before the user can tap. Width is 80%
 * of screen width.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.qx.coach.R;
import com.qx.coach.utils.ScreenUtils;

public class PublishDialog {

    public interface PublishListener {

        void onPublish(View v);

        void onNotPublish(View v);
    }

    private Dialog dialog;

    private PublishListener listener;

    public PublishDialog(final Context context, boolean isPublish) {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_is_publish);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        params.width = (int)(width * 0.8);

        RadioButton okRadioButton = (RadioButton) dialog.findViewById(R.id.rb_ok);
        RadioButton notRadioButton = (RadioButton) dialog.findViewById(R.id.rb_no);
        // Only one button is pre-checked here; the layout decides whether the two act as a group.
        if (isPublish) {
            okRadioButton.setChecked(true);
        } else {
            notRadioButton.setChecked(true);
        }

        okRadioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the button that is already checked still fires its callback, so the
                // listener may receive the current value again.
                dialog.dismiss();
                listener.onPublish(v);
            }
        });
        notRadioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onNotPublish(v);
            }
        });
    }

    public void setListener(PublishListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
