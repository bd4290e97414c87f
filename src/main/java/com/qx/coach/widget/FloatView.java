/*
 * Hosts a floating button that the user can drag inside its parent, snaps to the nearer side edge
 * when released after a drag, and reports a plain tap through a callback. The inflated layout is
 * pinned to this view's bottom-right. onTouchEvent handles the whole gesture: DOWN records the
 * start point and the parent size, MOVE shifts the view by each step's delta within clamped
 * bounds, and UP either animates the snap or invokes the callback. dragging and touchEnabled carry
 * state between these events within one gesture.
 */
package com.qx.coach.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qx.coach.R;
import com.qx.coach.utils.DensityUtil;

/**
 * 可拖动点击的浮球
 */

public class FloatView extends RelativeLayout {

    /**
     * Parent size is refreshed on each accepted DOWN; the clamps and the snap use these values, so
     * they stay 0 until the first touch.
     */
    private int parentHeight = 0;
    private int parentWidth = 0;

    private RelativeLayout container = null;
    private ImageView icon = null;
    private ImageView badge = null;
    private int minMargin = 1;

    private float bottomMarginDp = 20; //dp
    private float topMarginDp = 20; //dp

    /**
     * Last raw screen position seen, not the gesture's origin: MOVE resets it after each step, so
     * deltas are incremental.
     */
    private int touchDownX = 0;
    private int touchDownY = 0;
    private boolean dragging = false;
    /**
     * Cleared on DOWN and set again on UP or CANCEL, so a second DOWN before the gesture ends does
     * not reset the drag state.
     */
    private boolean touchEnabled = true;
    private ClickCallback clickCallback;

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.float_layout_bottom_right, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(view, params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        final int rawX = (int)event.getRawX();
        final int rawY = (int)event.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (touchEnabled) {
                    touchEnabled = false;
                    setPressed(true); //按下效果
                    dragging = false;

                    // Called on this view group, the request is passed up so ancestors stop
                    // intercepting the rest of the gesture.
                    requestDisallowInterceptTouchEvent(true);
                    touchDownX = rawX;
                    touchDownY = rawY;

                    if (getParent() != null) {
                        ViewGroup rr = (ViewGroup) getParent();
                        parentHeight = rr.getHeight();
                        parentWidth = rr.getWidth();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int differX = rawX - touchDownX;
                int differY = rawY - touchDownY;

                // Any nonzero move, even one pixel, counts as a drag and suppresses the click on
                // release.
                int distance = (int) Math.sqrt(differX * differX + differY * differY);
                if (distance != 0) {

                    dragging = true;

                    float futureX = getX() + differX;
                    float futureY = getY() + differY;

                    if (futureX < 0) {
                        futureX = 0;

                    } else if (futureX > parentWidth - getWidth()){
                        futureX = parentWidth - getWidth();
                    }

                    // Keeps Y between the top margin and the parent height minus the view height
                    // and bottom margin. For example, if dp2px gives 40 for both margins,
                    // parentHeight 1000 and height 100 allow Y from 40 to 860.
                    if (futureY < DensityUtil.dp2px(topMarginDp)) {
                        futureY = DensityUtil.dp2px(topMarginDp);
                    } else if ((futureY + getHeight() + DensityUtil.dp2px(bottomMarginDp)) > parentHeight){
                        futureY = parentHeight - getHeight() - DensityUtil.dp2px(bottomMarginDp);
                    }

                    setX(futureX);
                    setY(futureY);

                    touchDownX = rawX;
                    touchDownY = rawY;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                touchEnabled = true;
                setPressed(false);
                break;

            case MotionEvent.ACTION_UP:
                touchEnabled = true;

                // 如果拖拽中，而手松开，则自动吸边
                if (dragging) {
                    setPressed(false); //按下效果

                    //吸边动画，手松开时触发
                    if (rawX >= (parentWidth / 2)) {
                        animate().setInterpolator(new DecelerateInterpolator())
                                .setDuration(500)
                                .xBy(parentWidth - getWidth() - getX())
                                .start();
                    } else {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                        oa.setInterpolator(new DecelerateInterpolator());
                        oa.setDuration(500);
                        oa.start();
                    }

                } else { //否则触发点击事件
                    setPressed(false);
                    if (clickCallback != null) {
                        clickCallback.onClick();
                    }
                }
                break;
        }
        // Consuming every event keeps MOVE and UP arriving at this view.
        return true;
    }

    public void setOnClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }


    public interface ClickCallback {
        void onClick();
    }
}
