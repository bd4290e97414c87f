/*
 * Wraps an Android Dialog that shows an optional title, a message and confirm and cancel buttons.
 * The constructor builds and wires every view, and show() puts the dialog on screen. setListener()
 * can be called any time before a button is tapped, because both click handlers read the listener
 * field only when clicked. Each button notifies the listener if one is set and then always
 * dismisses the dialog.
 */
package com.qx.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;

public class MessageDialog {

    private Dialog dialog;
    private TextView messageView;
    /**
     * Read at click time and may be null; with no listener, the buttons only dismiss the dialog.
     */
    private DialogClickListener listener;
    private CheckBox checkBox;

    public MessageDialog(Context c, String title, String message,
                         boolean canceable, String confirm, String cancel,
                         boolean showConfirm) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(c, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.dialog_message_old);
        // The canceable flag governs only taps outside the dialog; cancelling with the back key
        // keeps the Dialog default.
        dialog.setCanceledOnTouchOutside(canceable);

        TextView titleView = (TextView) dialog.findViewById(R.id.tv_title);
        messageView = (TextView) dialog.findViewById(R.id.tv_message);
        TextView confirmView = (TextView) dialog.findViewById(R.id.bt_confirm);
        TextView cancelView = (TextView) dialog.findViewById(R.id.bt_cancel);
        checkBox = (CheckBox) dialog.findViewById(R.id.cb_message);

        // Only the confirm button can be hidden; the cancel button is always shown, so with
        // showConfirm false the cancel button is the only one left.
        if (!showConfirm) {
            confirmView.setVisibility(View.GONE);
        }
        // When StringUtil.isNotEmpty rejects the title, the title view is hidden rather than left
        // showing blank.
        if (StringUtil.isNotEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        messageView.setText(message);

        confirmView.setText(confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still showing when its
                // callback runs.
                if (listener != null) {
                    listener.onConfirm(v);
                }
                dialog.dismiss();
            }
        });

        cancelView.setText(cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(v);
                }
                dialog.dismiss();
            }
        });

    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public interface DialogClickListener {
        void onConfirm(View v);

        void onCancel(View v);
    }

}
