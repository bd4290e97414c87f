/*
 * Draws a vertical column of index letters, one equal-height slot per entry, and maps touches to
 * those slots. dispatchTouchEvent turns the touch y into a slot index. It reports each change to
 * the listener, shows the letter in an optional overlay TextView and stores it in selectedIndex so
 * onDraw can highlight it. setData swaps the letter array and schedules a redraw.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qx.coach.R;

/**
 * 右侧字母索引栏控件
 */
public class SideBar extends View {
    public String[] letters = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};
    /**
     * -1 means nothing is selected; it matches no loop index in onDraw, so no letter is
     * highlighted.
     */
    private int selectedIndex = -1;
    private OnTouchingLetterChangedListener listener;
    private Paint paint = new Paint();
    private TextView overlayView;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Scales y to a slot index; with height 540 and 27 letters, y=100 gives 100/540*27 = 5,
        // which is "E". Touches above or below the view give values outside the array.
        final int c = (int) (y / getHeight() * letters.length);//计算字母在数组的位置
        switch (action) {
            // Only UP or CANCEL clears the selection, the background and the overlay.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                invalidate();
                if (overlayView != null) {
                    overlayView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // The index must change and fall inside the array, so dragging within one slot
                // notifies only once, and out-of-range positions are ignored.
                if (oldIndex != c && (c >= 0 && c < letters.length)) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[c], c);
                    }
                    if (overlayView != null) {
                        overlayView.setText(letters[c]);
                        overlayView.setVisibility(View.VISIBLE);
                    }
                    selectedIndex = c;
                    invalidate();
                }
                break;
        }
        // Returning true for every action keeps move and up events coming to this view after the
        // down.
        return true;
    }

    /**
     * 在画布上绘制对应位置的字母
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            final int height = getHeight();
            final int width = getWidth();
            // Integer division, so 540/27 gives 20-pixel slots; any remainder is left unused at
            // the bottom.
            final int singleHeight = height / letters.length;
            for (int i = 0; i < letters.length; i++) {
                paint.setColor(getResources().getColor(R.color.side_bar_text));
                paint.setAntiAlias(true);
                paint.setTextSize(50);
                //选中的状态
                if (i == selectedIndex) {
                    paint.setColor(Color.parseColor("#3399ff"));
                    paint.setFakeBoldText(true);
                }
                float xPos = width / 2 - paint.measureText(letters[i]) / 2;
                // The text baseline sits at the bottom of slot i, so slot 0 draws at y=20.
                float yPos = singleHeight * i + singleHeight;
                canvas.drawText(letters[i], xPos, yPos, paint);
                // The reset clears the highlight colour and bold flag, which is why colour,
                // anti-aliasing and size are set again at the top of each iteration.
                paint.reset();
            }
        } catch (Throwable e) {
            Log.e("SideBar", "绘制异常：" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setData(String[] data) {
        this.letters = data;
        postInvalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.overlayView = textView;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s, int selectedSection);
    }
}
