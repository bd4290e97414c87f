/*
 * Generic two-button message dialog. The constructor fills the title, content and both button
 * labels; it hides the title when the title is blank and hides the left button when showLeftText
 * is false. Each button calls the optional ItemDialogListener, if one was set through setListener,
 * and then dismisses, so the callback runs while the dialog is still showing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;

/**
 * 内置Item的自定义展示对话框
 */
public class ItemDialog {
    /**
     * Optional: both click handlers check it for null, so a dialog with no listener simply closes.
     */
    private ItemDialogListener listener;
    private Dialog dialog;
    private TextView contentView;

    public ItemDialog(Context context, String title, String content, boolean canSelectedOutsideClicked, String bottomLeftText, String bottomRightText, boolean showLeftText) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.item_dialog);
        // This flag governs only touches outside the window; the back press keeps Dialog's default
        // cancel behavior.
        dialog.setCanceledOnTouchOutside(canSelectedOutsideClicked);
        TextView titleTx = (TextView) dialog.findViewById(R.id.dialog_title);
        contentView = (TextView) dialog.findViewById(R.id.dialog_text);
        TextView leftText = (TextView) dialog.findViewById(R.id.dialog_cancel);
        TextView rightText = (TextView) dialog.findViewById(R.id.dialog_sure);
        CheckBox  cb_read= (CheckBox) dialog.findViewById(R.id.cb_read);
        // A hidden left button still gets its text and click handler below; showLeftText affects
        // only its visibility.
        if (!showLeftText){
            leftText.setVisibility(View.GONE);
        }
        // title有值则设置否则隐藏
        if (StringUtil.isNotBlank(title)) {
            titleTx.setVisibility(View.VISIBLE);
            titleTx.setText(title);
        } else {
            titleTx.setVisibility(View.GONE);
        }
        contentView.setText(content);

        leftText.setText(bottomLeftText);
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onCancel(v);
                }
                dialog.dismiss();
            }
        });

        rightText.setText(bottomRightText);
        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onSure(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }
    public void setListener(ItemDialogListener listener) {
        this.listener = listener;
    }
    public void show() {
        dialog.show();
    }

    public interface ItemDialogListener {
        void onSure(View view);
        void onCancel(View view);
    }

}
