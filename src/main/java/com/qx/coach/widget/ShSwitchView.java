/*
 * Draws a pill-shaped on/off switch with a round knob, and toggles it on click. A click flips the
 * state, redraws, and then notifies the listener. setOn changes the state and redraws without
 * notifying. When the view is disabled, both the track and the knob are drawn at reduced alpha.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：圆角轨道（开为绿色，关为灰色）和白色圆钮，点击切换并通知监听者
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChanged(boolean on);
    }

    private static final int ON_COLOR = 0xff4cd964;
    private static final int OFF_COLOR = 0xffcccccc;
    private static final int DISABLED_ALPHA = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private OnSwitchStateChangeListener listener;

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                on = !on;
                invalidate();
                if (listener != null) {
                    listener.onSwitchStateChanged(on);
                }
            }
        });
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The preferred size is 51 by 31 dp, scaled by display density, so at density 2 it asks
        // for 102 by 62 px. resolveSize lets an exact or smaller parent limit override this.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        int alpha = isEnabled() ? 255 : DISABLED_ALPHA;
        paint.setColor(on ? ON_COLOR : OFF_COLOR);
        // setColor also resets alpha from the colour value. Alpha must therefore be set again
        // after each setColor; a disabled view draws at 100 out of 255.
        paint.setAlpha(alpha);
        rect.set(0, 0, getWidth(), height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xffffffff);
        paint.setAlpha(alpha);
        // The knob's centre sits one radius in from the right end when on and from the left end
        // when off. Its radius is 2 px smaller than half the height, which leaves a thin rim of
        // track around it.
        float knobX = on ? getWidth() - radius : radius;
        canvas.drawCircle(knobX, radius, radius - 2, paint);
    }
}
