/*
 * Adds a tap-to-clear icon to a text field by reusing the drawable the layout placed on its right
 * side. Text and focus listeners show or hide that icon by swapping it in and out of the right
 * compound-drawable slot. A release inside the icon's strip empties the text, which fires the text
 * listener and hides the icon again.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class CleanableEditText extends EditText {

    /**
     * Right drawable captured once in init, so it can be restored after being replaced by null
     * while hidden.
     */
    private Drawable clearDrawable;
    private boolean hasFocus;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * 初始化
     */
    private void init() {

        //获取EditText的DrawableRight
        clearDrawable = getCompoundDrawables()[2];

        //注册焦点切换监听
        setOnFocusChangeListener(new FocusChangeListener());

        //注册文本变化监听
        addTextChangedListener(new ClearTextWatcher());

        //默认状态下不显示
        setClearDrawableVisible(false);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     *
     * 当我们按下的位置 x-坐标在EditText的宽度-删除图标的宽度至EditText的宽度之间判定为点击了删除图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {

            // getTotalPaddingRight includes the right drawable and its padding, so the range
            // between the two bounds is exactly the icon's strip. While the icon is hidden both
            // bounds coincide and no tap clears.
            boolean touched = event.getX() > (getWidth() - getTotalPaddingRight()) &&
                    (event.getX() < (getWidth() - getPaddingRight()));

            if (touched) {
                // Emptying the text triggers afterTextChanged, which hides the icon.
                setText("");
            }
        }

        return super.onTouchEvent(event);
    }

    private class ClearTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the icon whenever the text is non-empty, whether or not the field has focus.
            boolean visible = getText().toString().length() >= 1;
            setClearDrawableVisible(visible);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearDrawableVisible(boolean visible) {
        // null removes the right drawable; the other three slots are re-read and passed back
        // unchanged.
        Drawable rightDrawable = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    /**
     * 当焦点发生切换时，判定里面有没有内容，从而决定是否显示删除图片
     */
    private class FocusChangeListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean focus) {

            hasFocus = focus;

            if (hasFocus) {

                boolean visible = getText().toString().length() >= 1;

                setClearDrawableVisible(visible);
            } else {
                // Losing focus hides the icon even when text is present.
                setClearDrawableVisible(false);
            }
        }
    }

}
