/*
 * Places every adapter item in one row or column, all shifted together by a single scrollOffset,
 * and turns drag, fling and release into changes of that offset. Touches pass through a
 * GestureDetector. Flings run on a Scroller that computeScroll advances each frame. settle rounds
 * the offset to a whole item, selects that item and calls onItemSettled. Item size is read from
 * the first child, so every item is spaced as if it had that size. rebuild recreates all children
 * from the adapter whenever the adapter or its data changes.
 */
package com.qx.coach.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

/**
 * 滚轮：子项沿一个方向排开（orientation为1时竖排），可拖动、快速滑动，停下后吸附到最近的一项，
 * 这一项即为选中项（setSlotInCenter时选中项位于中间）。
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private SpinnerAdapter adapter;
    private int orientation = HORIZONTAL;
    private int gravity = Gravity.CENTER;
    private boolean slotInCenter;
    private boolean scrollCycle;
    private float unselectedAlpha = 0.5f;
    /**
     * The offset is in pixels along the scroll axis. Item i is in the selected slot when the
     * offset equals i times itemSize.
     */
    private int scrollOffset;
    private int selectedPosition = -1;
    /**
     * Set when a finger lifts while a fling is still running, so that computeScroll settles once
     * the fling ends.
     */
    private boolean isSettling;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public TosGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TosGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new press stops any fling, so the finger takes over from the current offset.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports the previous position minus the current one. Dragging
                // toward the start therefore raises the offset and brings later items into view.
                setScrollOffset(scrollOffset + (int) (orientation == VERTICAL ? distanceY : distanceX));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated to match the direction of the offset. The fling is
                // bounded to 0 through maxOffset even when scrollCycle is on.
                int velocity = (int) -(orientation == VERTICAL ? velocityY : velocityX);
                scroller.fling(0, scrollOffset, 0, velocity, 0, 0, 0, maxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setSlotInCenter(boolean slotInCenter) {
        this.slotInCenter = slotInCenter;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setScrollCycle(boolean scrollCycle) {
        this.scrollCycle = scrollCycle;
    }

    /** 选中位置（沿滚动方向）的像素坐标 */
    protected int getCenterOfGallery() {
        // Midpoint of the padded content along the scroll axis. For example, a height of 300 with
        // 20 px of padding above and below gives 260 / 2 + 20 = 150.
        if (orientation == VERTICAL) {
            return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
        }
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    /** 滚动停稳、选中项确定后调用 */
    protected void onItemSettled() {
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // The observer moves from the old adapter to the new one, so data changes in an adapter
        // that is no longer used do not rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    private void rebuild() {
        // Every child is created again from the adapter; views are not recycled.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        // The selection is clamped when the list shrinks. An empty list leaves it at -1 and the
        // offset at 0.
        if (selectedPosition >= getChildCount()) {
            selectedPosition = getChildCount() - 1;
        }
        scrollOffset = Math.max(selectedPosition, 0) * itemSize();
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return selectedPosition >= 0 ? getChildAt(selectedPosition) : null;
    }

    @Override
    public void setSelection(int position) {
        // Positions outside the adapter are ignored. A valid one stops any fling and jumps there
        // without animation.
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        scroller.forceFinished(true);
        scrollOffset = position * itemSize();
        requestLayout();
        select(position);
    }

    private void select(int position) {
        // Listeners hear only real changes; selecting the current position again stays silent.
        boolean changed = position != selectedPosition;
        selectedPosition = position;
        if (changed) {
            fireItemSelected(position);
        }
    }

    /**
     * Reads the first child's measured extent along the axis. Before measurement it falls back to
     * that child's layout-param size. The floor of 1 keeps the divisions in layout and settle from
     * failing when that value is 0 or a negative WRAP_CONTENT or MATCH_PARENT constant.
     */
    private int itemSize() {
        View first = getChildAt(0);
        if (first == null) {
            return 1;
        }
        int size = orientation == VERTICAL ? first.getMeasuredHeight() : first.getMeasuredWidth();
        if (size == 0) {
            ViewGroup.LayoutParams params = first.getLayoutParams();
            size = orientation == VERTICAL ? params.height : params.width;
        }
        return Math.max(size, 1);
    }

    private int maxOffset() {
        // The largest offset puts the last item in the selected slot. For example, 10 items of 40
        // px give 360.
        return Math.max(0, (getChildCount() - 1) * itemSize());
    }

    private void setScrollOffset(int offset) {
        if (scrollCycle && getChildCount() > 0) {
            int length = getChildCount() * itemSize();
            // The double modulo keeps the wrapped offset between 0 and length minus 1 for negative
            // input. For example, with 5 items of 40 px, -30 becomes 170.
            scrollOffset = ((offset % length) + length) % length;
        } else {
            scrollOffset = Math.max(0, Math.min(offset, maxOffset()));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view measures itself from its own specs first. Each child is then measured against
        // those same specs with its own layout size and no padding subtracted.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, params.width),
                    getChildMeasureSpec(heightMeasureSpec, 0, params.height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = itemSize();
        // Items start at the leading padding edge or, with slotInCenter, so that the selected slot
        // is centred. For example, centre 150, size 40 and offset 80 give start 50, which places
        // item 2 from 130 to 170, centred on 150.
        int start = (slotInCenter ? getCenterOfGallery() - size / 2
                : (orientation == VERTICAL ? getPaddingTop() : getPaddingLeft())) - scrollOffset;
        // The item nearest the offset by rounding is drawn opaque, and all others use
        // unselectedAlpha. For example, offset 59 with size 40 highlights item 1.
        int current = Math.round((float) scrollOffset / size);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (orientation == VERTICAL) {
                // In vertical mode the horizontal gravity is resolved for the layout direction. In
                // horizontal mode the vertical gravity places items across the axis.
                int left = crossStart(getWidth() - getPaddingLeft() - getPaddingRight(), w, Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK, Gravity.LEFT, Gravity.RIGHT) + getPaddingLeft();
                int top = start + i * size;
                child.layout(left, top, left + w, top + h);
            } else {
                int top = crossStart(getHeight() - getPaddingTop() - getPaddingBottom(), h, gravity & Gravity.VERTICAL_GRAVITY_MASK, Gravity.TOP, Gravity.BOTTOM) + getPaddingTop();
                int left = start + i * size;
                child.layout(left, top, left + w, top + h);
            }
            child.setAlpha(i == current ? 1f : unselectedAlpha);
        }
    }

    /**
     * Start gravity gives 0 and end gravity gives the free space. Any other value centres the
     * child. For example, a space of 100 and a child of 60 give 20.
     */
    private static int crossStart(int space, int childSize, int g, int startGravity, int endGravity) {
        if (g == startGravity) {
            return 0;
        }
        if (g == endGravity) {
            return space - childSize;
        }
        return (space - childSize) / 2;
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame copies the scroller's position into the offset and
        // requests another frame.
        if (scroller.computeScrollOffset()) {
            setScrollOffset(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (scroller.isFinished() && isSettling) {
            isSettling = false;
            settle();
        }
    }

    /** 吸附到最近的一项 */
    private void settle() {
        if (getChildCount() == 0) {
            return;
        }
        int size = itemSize();
        // The modulo wraps the nearest index in cycle mode. For example, 5 items of 40 px at
        // offset 190 round to 5, which wraps to item 0 at target 0.
        int position = Math.round((float) scrollOffset / size) % getChildCount();
        int target = position * size;
        if (target != scrollOffset) {
            scrollOffset = target;
            requestLayout();
        }
        select(position);
        // onItemSettled runs on every settle, even when the selected position has not changed.
        onItemSettled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // On release or cancel, a finished scroller means a plain drag, so the view snaps now.
        // Otherwise a fling is running, and settling waits for computeScroll.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (scroller.isFinished()) {
                settle();
            } else {
                isSettling = true;
            }
        }
        return handled || super.onTouchEvent(event);
    }
}
