/*
 * Offers edit and delete actions in a full-width sheet pinned to the bottom of the screen, which
 * slides in with the dialog_from_bottom animation. show records the position of the item the
 * actions apply to, picks which entries are visible and displays the dialog. A tap on either entry
 * closes the dialog and passes that position to the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.utils.ScreenUtils;

public class EditDeleteDialog {

    public interface EditDeleteListener {

        void onEdit(View v, int position);

        void onDelete(View v,int position);
    }

    private Dialog dialog;

    private TextView editView, deleteView;
      
    private View firstDivider;
    private View secondDivider;

    private EditDeleteListener listener;

    /**
     * Set by show and read by the click handlers, so each callback reports the position from the
     * latest show call; it is 0 until show runs.
     */
    private int position = 0;

    public EditDeleteDialog(Context context) {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_edit_and_delete);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_from_bottom);
        WindowManager.LayoutParams params = window.getAttributes();
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        // Full screen width; the height comes from the layout.
        params.width = width ;
        params.gravity = Gravity.BOTTOM;

        editView = (TextView) dialog.findViewById(R.id.tv_edit);
        deleteView = (TextView) dialog.findViewById(R.id.tv_delete);
        
        firstDivider = dialog.findViewById(R.id.view_line);
        secondDivider = dialog.findViewById(R.id.view_line1);

        editView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses first, then calls back; with no listener set, the tap only closes the
                // dialog.
                dialog.dismiss();
                if (null != listener) {
                    listener.onEdit(v, position);
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.onDelete(v, position);
                }
            }
        });
    }

    public void setListener(EditDeleteListener listener) {
        this.listener = listener;
    }

    public void show(boolean editable, int position) {
         
        // When true only the edit entry is offered
        if (editable) {
            // Both dividers are hidden along with the delete entry. The else branch restores all
            // three, since the same dialog can be shown again in the other mode.
            firstDivider.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
           
        } else {
            firstDivider.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            secondDivider.setVisibility(View.VISIBLE);
           
        }
        // Example: show(false, 3) shows both entries, and a tap on delete calls onDelete(v, 3).
        this.position = position;
        dialog.show();
    }
}
