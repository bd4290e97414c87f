/*
 * Stand-in for jeesoft's CharacterPickerView (cn.jeesoft.widget.pickerview, not served here): three linked
 * wheels of names, here three NumberPickers; the second and third follow the choice in the one before.
 */
package cn.jeesoft.widget.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class CharacterPickerView extends LinearLayout {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<String> first;
    private List<List<String>> second;
    private List<List<List<String>>> third;

    public CharacterPickerView(Context context) {
        this(context, null);
    }

    public CharacterPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            addView(wheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnValueChangedListener((picker, oldValue, newValue) -> fill(1));
        wheels[1].setOnValueChangedListener((picker, oldValue, newValue) -> fill(2));
    }

    public void setPicker(List<String> options1, List<List<String>> options2, List<List<List<String>>> options3) {
        first = options1;
        second = options2;
        third = options3;
        fill(0);
    }

    private void fill(int wheel) {
        List<String> names = wheel == 0 ? first
                : wheel == 1 ? (second == null ? null : second.get(wheels[0].getValue()))
                : (third == null ? null : third.get(wheels[0].getValue()).get(wheels[1].getValue()));
        NumberPicker picker = wheels[wheel];
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names == null || names.isEmpty() ? 0 : names.size() - 1);
        picker.setDisplayedValues(names == null || names.isEmpty() ? new String[]{""} : names.toArray(new String[0]));
        picker.setValue(0);
        if (wheel < 2) fill(wheel + 1);
    }

    /** The chosen index on each wheel. */
    public int[] getSelected() {
        return new int[]{wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue()};
    }
}
