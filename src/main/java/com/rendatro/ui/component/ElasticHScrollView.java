/*
 * Adds a rubber-band effect at both ends: while a drag pushes past an end, the finger's movement
 * becomes a translation of the child instead of a scroll, and on release the child animates back.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动视图：拖过两端时内容跟手移动一半距离，松手后弹回
 */
public class ElasticHScrollView extends HorizontalScrollView {

    private float lastX;
    private float offset;

    public ElasticHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - lastX;
                    lastX = ev.getX();
                    int maxScroll = Math.max(0, content.getWidth() - getWidth());
                    // Once offset is non-zero, every move feeds it until release, even through
                    // zero. Otherwise a rightward drag at scrollX 0, or a leftward one at the
                    // right end, starts it. Returning true stops the normal scroll.
                    if (offset != 0 || (dx > 0 && getScrollX() == 0) || (dx < 0 && getScrollX() >= maxScroll)) {
                        // Takes half the finger's movement: a 40 px drag right at the start shifts
                        // the content 20 px.
                        offset += dx / 2;
                        content.setTranslationX(offset);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (offset != 0) {
                        TranslateAnimation back = new TranslateAnimation(offset, 0, 0, 0);
                        back.setDuration(200);
                        // Translation is cleared first and the animation starts at offset, so the
                        // content is drawn where it was and glides back in 200 ms.
                        content.setTranslationX(0);
                        content.startAnimation(back);
                        offset = 0;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** 回到起点，清除拖出的弹性位移 */
    protected void resetState() {
        offset = 0;
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationX(0);
        }
        scrollTo(0, 0);
    }
}
