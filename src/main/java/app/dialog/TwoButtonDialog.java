/*
 * Builds a confirm/cancel dialog from a caller-supplied title, heading, body, colors and button
 * labels, and calls the listener after closing on either tap. Empty body text and blank labels
 * hide their views, so the same layout also serves as a one-button dialog. After the views are
 * built, two posted runnables run in turn, first WidthSyncRunnable and then WidthSyncTask. They
 * even out the button widths and, when equalWidth is set, stretch a lone button to 80% of the
 * dialog width.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;

public class TwoButtonDialog {

    public interface TwoButtonListener{
        void onCancel();
        void onConfirm();
    }

    private Dialog dialog;
    /**
     * Package-private and read only inside the click handlers, so a listener set after show still
     * receives the callbacks.
     */
    TwoButtonListener listener;

    public TwoButtonDialog(Context context, String dialogName, CharSequence head, String headColor,
                           CharSequence center, String centerColor, String confirme, String cancel) {
        // Defaults equalWidth to false, so a lone button keeps its own width after the width sync.
        this(context,dialogName,head,headColor,center,centerColor,confirme,cancel,false);
    }

    public TwoButtonDialog(Context context, String dialogName, CharSequence head, String headColor,
                           CharSequence center, String centerColor, String confirme, String cancel,
                           boolean equalWidth) {

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.common_one_two_bt_dialog);
        dialog.setCanceledOnTouchOutside(false);

        TextView tag = (TextView) dialog.findViewById(R.id.tv_two_bt_common_dialog);
        tag.setText(dialogName);
        TextView headTv = (TextView) dialog.findViewById(R.id.tv_two_bt_common_head);
        headTv.setText(head);
        // Link movement is turned on only for SpannableStringBuilder text, so clickable spans in
        // it respond to taps. Other CharSequence types, including SpannableString, do not get it.
        if (head instanceof SpannableStringBuilder) {
            headTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Color.parseColor throws IllegalArgumentException for an unknown color string, so
        // headColor and centerColor must be values such as "#333333".
        headTv.setTextColor(Color.parseColor(headColor));
        TextView centerTv = (TextView) dialog.findViewById(R.id.tv_two_bt_common_center);
        centerTv.setText(center);
        if (center instanceof SpannableStringBuilder) {
            centerTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        centerTv.setTextColor(Color.parseColor(centerColor));

        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_two_bt_common_confirm);
        tvConfirm.setText(confirme);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_two_bt_common_cancel);
        tvCancel.setText(cancel);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 80% of Constants.pendingState and is written back with setAttributes.
        // WidthSyncTask later reads this same params object.
        params.width = (int)(com.rendatro.constant.Constants.pendingState * 0.8);
        window.setAttributes(params);

        dialog.findViewById(R.id.tv_two_bt_common_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes before the callback runs; with a null listener the tap only closes the
                // dialog.
                dismiss();
                if(listener!=null){
                    listener.onConfirm();
                }
            }
        });   
        dialog.findViewById(R.id.tv_two_bt_common_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if(listener!=null){
                    listener.onCancel();
                }
            }
        });
        // Unlike the buttons, the body counts only null or zero length as empty, so
        // whitespace-only text stays visible.
        if (center != null && center.length() != 0) {
            centerTv.setVisibility(View.VISIBLE);
        } else {
            centerTv.setVisibility(View.GONE);
        }
        if (StringUtil.isBlank(confirme)) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isBlank(cancel)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
        }

        // Posted rather than run now, because widths read at this point would still be unmeasured
        // (getWidth returns 0). The runnable then posts a second time, to the cancel view, before
        // the widths are read.
        tvConfirm.post(new WidthSyncRunnable(this, tvCancel, tvConfirm, equalWidth, cancel, params, confirme));
    }


    public void dismiss() {
        dialog.dismiss();
    }

    public void setListener(TwoButtonListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
    
}
