/*
 * Bottom sheet of six group buttons that reports which one was tapped, together with a target id
 * and type passed to show(). The constructor wires every group button to this class's onClick and
 * wires the cancel button to a plain dismiss. onClick maps the tapped button to a group number
 * from 0 to 5 and forwards it, with the stored target, to the OnGroupSelectListener given at
 * construction. Picking a group does not close the sheet; the caller does that through dismiss().
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.qx.coach.R;
import com.qx.coach.utils.ScreenUtils;

public class GroupSelectDialog implements View.OnClickListener {

    private Dialog dialog;
    private Button cancelButton;
    private Button group0Button;
    private Button group1Button;
    private Button group2Button;
    private Button group3Button;
    private Button group4Button;
    private Button group5Button;

    /**
     * Supplied at construction and called without a null check on each group click.
     */
    private OnGroupSelectListener listener;
    /**
     * Set by show() and echoed back unchanged in every callback, so one instance can serve many
     * targets.
     */
    private int targetId;
    private int targetType;

    public GroupSelectDialog(Context context, OnGroupSelectListener onGroupSelectListener) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        listener = onGroupSelectListener;
        dialog = new Dialog(context, R.style.dialog);
        // Both a back press and an outside touch close the sheet without any callback.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_set_group);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);

        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        p.width = width; // 宽度
        cancelButton = (Button) dialog.findViewById(R.id.bt_cancel);
        // Cancel only dismisses and sends no callback to the listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        group0Button = (Button) dialog.findViewById(R.id.bt_group0);
        group1Button = (Button) dialog.findViewById(R.id.bt_group1);
        group2Button = (Button) dialog.findViewById(R.id.bt_group2);
        group3Button = (Button) dialog.findViewById(R.id.bt_group3);
        group4Button = (Button) dialog.findViewById(R.id.bt_group4);
        group5Button = (Button) dialog.findViewById(R.id.bt_group5);
        group0Button.setOnClickListener(this);
        group1Button.setOnClickListener(this);
        group2Button.setOnClickListener(this);
        group3Button.setOnClickListener(this);
        group4Button.setOnClickListener(this);
        group5Button.setOnClickListener(this);
    }

    public void dismiss() {
        dialog.dismiss();
    }
    /**
     * Store the target before showing so the callback matches the item the sheet was opened for;
     * e.g. show(42, 1) and then a tap on the third button yields onGroupSelected(42, 1, 2).
     */
    public void show(int id, int type) {
        targetId = id;
        targetType = type;

        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Any view id other than the six group buttons falls through with no callback.
        switch (view.getId()){
            case R.id.bt_group0:
                listener.onGroupSelected(targetId, targetType, 0);
                break;
            case R.id.bt_group1:
                listener.onGroupSelected(targetId, targetType, 1);
                break;
            case R.id.bt_group2:
                listener.onGroupSelected(targetId, targetType, 2);
                break;
            case R.id.bt_group3:
                listener.onGroupSelected(targetId, targetType, 3);
                break;
            case R.id.bt_group4:
                listener.onGroupSelected(targetId, targetType, 4);
                break;
            case R.id.bt_group5:
                listener.onGroupSelected(targetId, targetType, 5);
                break;
        }

    }

    /**
     * groupId is the button index, from 0 to 5.
     */
    public interface OnGroupSelectListener{
        void onGroupSelected(int targetId, int targetType, int groupId);
    }
}
