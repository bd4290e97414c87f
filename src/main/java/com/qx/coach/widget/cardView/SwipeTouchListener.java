/*
 * Touch listener for a single card. The card follows the finger and tilts as it moves. On release
 * the gesture becomes a click, a swipe out of one side, or an animated return, and each outcome is
 * reported through Callback. The return position is read from the card at construction, so the
 * card must already sit where it should come back to. Once an exit starts, exiting stays set and
 * every later event is consumed and ignored.
 */
package com.qx.coach.widget.cardView;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 拖动最上面的卡片：卡片跟手移动并按水平位移旋转；松手时越过宽度的1/4就从那一侧飞出，否则弹回。
 * 几乎没有移动的一次按下抬起算点击。
 */
public class SwipeTouchListener implements View.OnTouchListener {

    public interface Callback {
        void onScroll(float scrollProgressPercent);

        void onSwipeReset();

        void onSwipeMoved(float x, float y);

        void onCardExitedLeft(Object dataObject);

        void onCardExitedRight(Object dataObject);

        void onCardClicked(Object dataObject);
    }

    private static final int ANIMATION_MS = 200;
    private static final float CLICK_SLOP = 10;

    private final View card;
    private final Object dataObject;
    private final float maxRotation;
    private final Callback callback;
    private final float originX;
    private final float originY;
    private float downX;
    private float downY;
    private boolean exiting;

    public SwipeTouchListener(View card, Object dataObject, float maxRotation, Callback callback) {
        this.card = card;
        this.dataObject = dataObject;
        this.maxRotation = maxRotation;
        this.callback = callback;
        this.originX = card.getX();
        this.originY = card.getY();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (exiting) {
            return true;
        }
        // The offsets are computed before the switch. On ACTION_DOWN they are measured from the
        // previous press and then discarded; later events measure from the current press.
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                card.setX(originX + dx);
                card.setY(originY + dy);
                // progress is the horizontal offset as a fraction of card width, clamped to the
                // range -1 to 1. For example, width 300 and dx 150 give 0.5, which rotates the
                // card by half of maxRotation.
                float progress = Math.max(-1f, Math.min(1f, dx / card.getWidth()));
                card.setRotation(maxRotation * progress);
                callback.onScroll(progress);
                callback.onSwipeMoved(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel never counts as a click, even with no movement. A swipe needs more than
                // a quarter of the card width horizontally, so a 300-px card exits after more than
                // 75 px. Vertical movement alone never causes an exit.
                if (Math.abs(dx) < CLICK_SLOP && Math.abs(dy) < CLICK_SLOP && event.getAction() == MotionEvent.ACTION_UP) {
                    resetPosition();
                    callback.onCardClicked(dataObject);
                } else if (Math.abs(dx) > card.getWidth() / 4f) {
                    exit(dx > 0);
                } else {
                    card.animate().x(originX).y(originY).rotation(0).setDuration(ANIMATION_MS).start();
                    callback.onScroll(0);
                    callback.onSwipeMoved(0, 0);
                }
                return true;
            default:
                return false;
        }
    }

    private void resetPosition() {
        card.setX(originX);
        card.setY(originY);
        card.setRotation(0);
    }

    private void exit(final boolean right) {
        exiting = true;
        int parentWidth = ((ViewGroup) card.getParent()).getWidth();
        // A right exit moves the card to the parent's right edge. A left exit moves its left edge
        // to one and a half card widths left of zero.
        float targetX = right ? parentWidth : -card.getWidth() - (float) card.getWidth() / 2;
        card.animate().x(targetX).rotation(right ? maxRotation : -maxRotation).setDuration(ANIMATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (right) {
                            callback.onCardExitedRight(dataObject);
                        } else {
                            callback.onCardExitedLeft(dataObject);
                        }
                        // The exit callback and then onSwipeReset run only when the animation
                        // ends. exiting is never cleared afterwards, so this listener handles no
                        // further gestures.
                        callback.onSwipeReset();
                    }
                }).start();
    }
}
