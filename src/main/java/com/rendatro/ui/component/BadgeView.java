/*
 * A red rounded text badge. Inflated from a layout, it is an ordinary view. Built with a target,
 * it stays hidden until show(). The first show() wraps the target in a FrameLayout at the target's
 * place in its parent and adds the badge there, at the corner chosen by setBadgePosition.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红色角标：放在布局里直接使用，或new BadgeView(context, target)后show()，贴在target的一角
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private View target;
    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        init();
        setVisibility(GONE);
    }

    private void init() {
        // This is 8 dp in pixels, e.g. 24 at density 3. It is both the corner radius and the
        // minimum size, so empty text shows as a round dot. Text gets side padding of a third of
        // it, 8 px at that density.
        int dot = (int) (8 * getResources().getDisplayMetrics().density);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dot);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setMinWidth(dot);
        setMinHeight(dot);
        setPadding(dot / 3, 0, dot / 3, 0);
    }

    /**
     * Read only when show() first attaches the badge, so call this before then; values other than
     * the five constants give top-right.
     */
    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    public void show() {
        // Attaches only once: after that the badge has a parent, as an inflated badge does, so
        // later calls just make it visible.
        if (target != null && getParent() == null) {
            attachToTarget();
        }
        setVisibility(VISIBLE);
    }

    /** target换成一个FrameLayout，里面放target和角标 */
    private void attachToTarget() {
        // target must already sit in a ViewGroup; the container takes target's index and layout
        // params, so the siblings' layout is unchanged.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, params);
        container.addView(target);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                badgeParams.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                badgeParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                badgeParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                badgeParams.gravity = Gravity.CENTER;
                break;
            default:
                badgeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        }
        container.addView(this, badgeParams);
    }
}
