/*
 * Stand-in for jeesoft's CharacterPickerWindow (not served here): a popup at the bottom with the three wheels
 * and a confirm button that reports the chosen indices.
 */
package cn.jeesoft.widget.pickerview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class CharacterPickerWindow extends PopupWindow {
    /** The indices chosen on the three wheels. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int option1, int option2, int option3);
    }

    private final CharacterPickerView pickerView;
    private OnOptionsSelectListener listener;

    public CharacterPickerWindow(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        pickerView = new CharacterPickerView(activity);
        Button confirm = new Button(activity);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            int[] selected = pickerView.getSelected();
            if (listener != null) listener.onOptionsSelect(selected[0], selected[1], selected[2]);
            dismiss();
        });
        LinearLayout.LayoutParams atEnd = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        atEnd.gravity = Gravity.END;
        content.addView(confirm, atEnd);
        content.addView(pickerView);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public CharacterPickerView getPickerView() {
        return pickerView;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }
}
