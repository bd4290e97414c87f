/*
 * Two-choice picker dialog: setLabels fills the option labels, and MenOrWomenListener receives the
 * choice. Tapping either option dismisses the dialog first and then calls onMen or onWomen.
 * Callers must call setListener before the user can tap, since the handlers call the listener
 * without a null check.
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

public class MenOrWomenDialog {

    private Dialog dialog;

    /**
     * Set after construction; a tap while it is still null throws NullPointerException.
     */
    private MenOrWomenListener listener;
    private final TextView manTextView;
    private final TextView womenTextView;

    public MenOrWomenDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        // An outside touch closes the dialog with no callback, so the listener hears only an
        // explicit choice.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_men_or_women);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);

        // 80 percent of the screen width, truncated to int, e.g. 864 px on a 1080 px wide screen.
        p.width = (int) (width * 0.8); // 宽度占屏幕比例
        manTextView = (TextView) dialog.findViewById(R.id.tv1);
        womenTextView = (TextView) dialog.findViewById(R.id.tv2);
        manTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onMen(view);
            }
        });
        womenTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onWomen(view);
            }
        });
    }

    public void setListener(MenOrWomenListener listener) {
        this.listener = listener;
    }
    /**
     * Labels are not set in the constructor, so without this call the views keep the text from the
     * layout.
     */
    public void setLabels(String menText, String womenText) {
        manTextView.setText(menText);
        womenTextView.setText(womenText);
    }
    public void show() {
        dialog.show();
    }

    public interface MenOrWomenListener {
        void onMen(View view);
        void onWomen(View view);
    }
}
