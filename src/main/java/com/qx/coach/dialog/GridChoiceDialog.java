/*
 * Shows a full-width dialog at the bottom of the screen with six option buttons and a cancel
 * button. It reports which option was tapped to an OnGridItemClickListener, along with two
 * integers the caller supplies. The listener is given at construction, and showOptions supplies
 * the two values each time the dialog is shown. The dialog handles option clicks itself in
 * onClick, mapping each button to an index from 0 to 5. Option taps do not dismiss the dialog, so
 * the caller must call close.
 */
package com.qx.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.qx.coach.R;
import com.qx.coach.utils.ScreenUtils;

public class GridChoiceDialog implements View.OnClickListener {
    private Dialog dialog;
    private Button cancelButton;

    private Button optionButton1;
    private Button optionButton2;
    private Button optionButton3;
    private Button optionButton4;
    private Button optionButton5;
    private Button optionButton6;



    /**
     * showOptions stores these two values, and every option tap passes them back unchanged. They
     * stay zero until showOptions first runs.
     */
    private int firstValue;
    private int secondValue;

    private OnGridItemClickListener listener;

    public GridChoiceDialog(Context context, OnGridItemClickListener listener) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        this.listener = listener;
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_grid_choice);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Gravity.BOTTOM anchors the window to the bottom of the screen, and the width set below
        // spans the full screen width.
        window.setGravity(Gravity.BOTTOM);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        params.width = screenWidth;

        cancelButton = (Button) dialog.findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; the listener is not told.
                dialog.dismiss();
            }
        });


        optionButton1 = (Button) dialog.findViewById(R.id.bt_option1);
        optionButton2 = (Button) dialog.findViewById(R.id.bt_option2);
        optionButton3 = (Button) dialog.findViewById(R.id.bt_option3);
        optionButton4 = (Button) dialog.findViewById(R.id.bt_option4);
        optionButton5 = (Button) dialog.findViewById(R.id.bt_option5);
        optionButton6 = (Button) dialog.findViewById(R.id.bt_option6);
        optionButton1.setOnClickListener(this);
        optionButton2.setOnClickListener(this);
        optionButton3.setOnClickListener(this);
        optionButton4.setOnClickListener(this);
        optionButton5.setOnClickListener(this);
        optionButton6.setOnClickListener(this);

    }

    public void close(){
        dialog.dismiss();
    }

    /**
     * The values are stored before showing, so each tap reports those of the latest call. Calling
     * this again while the dialog is open replaces them.
     */
    public void showOptions(int firstValue, int secondValue){
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Each button maps to a fixed index, from bt_option1 as 0 up to bt_option6 as 5, and any
        // other view id does nothing. For example, after showOptions(3, 7), tapping bt_option4
        // calls onOptionSelected(3, 7, 3).
        switch (view.getId()) {
            case R.id.bt_option1: {
                listener.onOptionSelected(firstValue, secondValue, 0);
                break;
            }
            case R.id.bt_option2: {
                listener.onOptionSelected(firstValue, secondValue, 1);

                break;
            }
            case R.id.bt_option3: {
                listener.onOptionSelected(firstValue, secondValue, 2);

                break;
            }
            case R.id.bt_option4: {
                listener.onOptionSelected(firstValue, secondValue, 3);

                break;
            }
            case R.id.bt_option5: {
                listener.onOptionSelected(firstValue, secondValue, 4);

                break;
            }
            case R.id.bt_option6: {
                listener.onOptionSelected(firstValue, secondValue, 5);

                break;
            }
        }
    }


    public interface OnGridItemClickListener {
        /**
         * The arguments arrive in this order: firstValue, secondValue, then the tapped button's
         * index.
         */
        void onOptionSelected(int number, int position, int gridType);
    }
}
