/*
 * Shows adapter items as a stack of cards in which only the top one can be swiped and each card
 * below is pushed down and shrunk by its depth. onLayout rebuilds the stack from adapter positions
 * 0 to 3, inserting each new view behind those already added, and the view for position 0 becomes
 * the active card with a SwipeTouchListener attached. Swipe callbacks update swipeProgress and
 * request layout, which re-adds the cards beneath so they grow toward the top slot as the drag
 * proceeds. The callbacks are also forwarded to the FlingListener. The adapter's data-set observer
 * requests layout too, and laidOut suppresses requests made during the layout pass itself.
 */
package com.qx.coach.widget.cardView;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.qx.coach.R;

/**
 * 卡片堆叠自定义AdapterView
 */
public class CardView extends AdapterView {

    /**
     * Stack-low threshold: a layout pass with this many adapter items or fewer calls onStackLow.
     */
    private int MIN_ADAPTER_STACK = 6;

    private Adapter adapter;
    private AdapterDataSetObserver adapterObserver;
    private int widthSpec;
    private int heightSpec;
    /**
     * After a fill this equals the last visible adapter position added; because each view is
     * inserted at child index 0, it is also the child index of the position-0 card.
     */
    private int topIndex = 0;   //当前卡片所处位置
    private boolean laidOut = false;
    /**
     * Card holding the swipe listener. While it is still the child at topIndex, layout keeps it
     * and rebuilds only the cards beneath.
     */
    private View mActiveCard = null;
    private FlingListener flingListener;
    private SwipeTouchListener swipeHandler;
    private ItemClickListener itemClickListener;
    /**
     * Drag progress from 0 to 1, set by onSwipeMoved and read by applyStackTransform to pull the
     * cards beneath forward.
     */
    private float swipeProgress = 0f;

    private float MAX_ROT_DEGREES = 15f;
    private float STACK_OFFSET_DP = 32;


    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeCardView, defStyle, 0);

        // Styleable entries are read by index, with defaults of 6 items and 15 degrees.
        MIN_ADAPTER_STACK = a.getInt(15, 6);
        MAX_ROT_DEGREES = a.getFloat(16,  15f);
    }

    private class AdapterDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return mActiveCard;
    }

    @Override
    public void setSelection(int i) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // if we don't have an adapter, we don't need to do anything
        if (adapter == null) {
            return;
        }

        laidOut = true;
        final int adapterCount = adapter.getCount();
        if (adapterCount == 0) {
            removeAllViewsInLayout();
        } else {
            View topCard = getChildAt(topIndex);

            // Keeps the active card mid-drag: children 0 to topIndex-1 are the cards behind it, so
            // removing them and refilling from position 1 restores the stack without detaching the
            // swiped view.
            if (mActiveCard != null&& topCard != null && topCard == mActiveCard) {
                // rebuild the cards below the active card
                removeViewsInLayout(0, topIndex);
                fillStack(1, adapterCount, 3);

            } else {
                // Otherwise the stack starts over, which also attaches a fresh swipe listener to
                // the new top card.
                removeAllViewsInLayout();
                fillStack(0, adapterCount, 3);
                attachTopCard();
            }
        }

        laidOut = false;

        if (adapterCount <= MIN_ADAPTER_STACK) {
            // flingListener is used without a null check here and in the swipe callbacks, so
            // setFlingListener must be called before the first layout with an adapter.
            flingListener.onStackLow(adapterCount);
        }
    }

    private void fillStack(int startingIndex, int adapterCount, int stackSize) {
        // Only adapter positions below 4 are added, however large the adapter. With 10 items,
        // positions 0 to 3 are each inserted at child index 0, leaving children ordered 3, 2, 1, 0
        // and topIndex 3, which is the child for position 0.
        for (int i = startingIndex; i < Math.min(adapterCount, 4); i++) {
            View newUnderChild = adapter.getView(i, null, this);

            // Views returned as GONE are skipped and do not move topIndex.
            if (newUnderChild.getVisibility() != GONE) {
                layoutChild(i, newUnderChild);
                topIndex = i;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void layoutChild(int index, View child) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
        // Inserting at index 0 puts each later card behind the earlier ones; preventRequestLayout
        // avoids triggering another layout pass.
        addViewInLayout(child, 0, params, true);

        final boolean needToMeasure = child.isLayoutRequested();
        if (needToMeasure) {
            // Measures with the specs saved in onMeasure, minus padding and margins.
            int childWidthSpec = getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin,
                    params.width);
            int childHeightSpec = getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom() + params.topMargin + params.bottomMargin,
                    params.height);
            child.measure(childWidthSpec, childHeightSpec);
        } else {
            cleanupLayoutState(child);
        }

        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();

        // Placed by gravity as in a FrameLayout, with the bottom edge raised by the stack offset
        // converted to pixels.
        child.layout(getChildLeft(child, w), getChildTop(child, h), w + getChildLeft(child, w),
                (int) (h + getChildTop(child, h) - dpToPx((int) STACK_OFFSET_DP)));

        applyStackTransform(child, index);
    }

    private void attachTopCard() {
        if (getChildCount() > 0) {
            // place first view at top
            mActiveCard = getChildAt(topIndex);

            if (mActiveCard != null) {

                // The listener gets adapter item 0 as its data object, matching the card for
                // position 0.
                swipeHandler = new SwipeTouchListener(mActiveCard, adapter.getItem(0), MAX_ROT_DEGREES,
                        new SwipeTouchListener.Callback() {

                            @Override
                            public void onScroll(float scrollProgressPercent) {
                                flingListener.onScroll(scrollProgressPercent);
                            }

                            @Override
                            public void onSwipeReset() {
                                // Clearing the active card makes the next layout take the full
                                // rebuild branch.
                                mActiveCard = null;
                                swipeProgress = 0f;

                                flingListener.onStackReset();
                            }

                            @Override
                            public void onSwipeMoved(float x, float y) {
                                // Progress stays 0 within 50 of the start, then rises by 1 per 500
                                // along the larger axis, capped at 1. For example, x = 300 gives
                                // (300 - 50) / 500 = 0.5.
                                float absX = (int) Math.abs(x);
                                float absY = (int) Math.abs(y);
                                if (absX > 50 || absY > 50) {
                                    float dragDistance = Math.max(absX, absY);
                                    swipeProgress = (dragDistance - 50) / 500;
                                    if (swipeProgress > 1) {
                                        swipeProgress = 1;
                                    }

                                } else {
                                    swipeProgress = 0;
                                }
                                // Relayout reruns applyStackTransform on the cards beneath with
                                // the new progress.
                                requestLayout();
                            }

                            @Override
                            public void onCardExitedLeft(Object dataObject) {
                                swipeProgress = 0;
                                flingListener.onCardExitedLeft(dataObject);
                            }

                            @Override
                            public void onCardExitedRight(Object dataObject) {
                                swipeProgress = 0;
                                flingListener.onCardExitedRight(dataObject);
                            }

                            @Override
                            public void onCardClicked(Object dataObject) {
                                if (itemClickListener != null) {
                                    // The clicked card is reported as position 0.
                                    itemClickListener.onItemClick(0, dataObject);
                                }
                            }
                        });

                mActiveCard.setOnTouchListener(swipeHandler);

            }
        }
    }

    private float dpToPx(int dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private void applyStackTransform(View newUnderChild, int index) {
        int indexTmp = index;
        // Depth is capped at 2, so positions 2 and 3 share the same offset and scale, and the
        // fourth card sits directly behind the third until progress passes 0.5.
        if (index > 1) {
            indexTmp = 2;
        }

        if (index == 3 && swipeProgress > .5) {
            indexTmp = index;
        }

        // Offset is 32dp times (2 - depth + progress), and scale is 1 - 0.1 times (depth -
        // progress). At rest, position 0 drops 64dp at full size and position 1 drops 32dp at 0.9;
        // with progress 0.6, position 1 drops 51.2dp at 0.96.
        newUnderChild.offsetTopAndBottom((int) (dpToPx((int) STACK_OFFSET_DP) * (2f - (indexTmp - swipeProgress))));
        newUnderChild.setScaleX(1f - 0.1f * (indexTmp - swipeProgress));
        newUnderChild.setScaleY(1f - 0.1f * (indexTmp - swipeProgress));
    }

    private int getChildTop(View child, int measuredHeight) {
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        // -1 is FrameLayout.LayoutParams' unset gravity, and it falls back to top-start as
        // FrameLayout does.
        if (gravity == -1) {
            gravity = Gravity.TOP | Gravity.START;
        }
        final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int childTop = 0;
        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                childTop = ((getHeight() + getPaddingTop() - getPaddingBottom()) - measuredHeight) / 2
                        + ((FrameLayout.LayoutParams) child.getLayoutParams()).topMargin
                        - ((FrameLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
                break;
            case Gravity.BOTTOM:
                childTop = getHeight() - getPaddingBottom()
                        - measuredHeight - ((FrameLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
                break;
            case Gravity.TOP:
            default:
                childTop = getPaddingTop() + ((FrameLayout.LayoutParams) child.getLayoutParams()).topMargin;
                break;
        }
        return childTop;
    }

    private int getChildLeft(View child, int measuredWidth) {
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == -1) {
            gravity = Gravity.TOP | Gravity.START;
        }
        int layoutDirection = getLayoutDirection();
        // Resolves START and END against the layout direction, so the switch only has to handle
        // absolute sides.
        final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
        final int horizontalGravity = absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (horizontalGravity) {
            case Gravity.CENTER_HORIZONTAL:
                return ((getWidth() + getPaddingLeft() - getPaddingRight()) - measuredWidth) / 2
                        + ((FrameLayout.LayoutParams) child.getLayoutParams()).leftMargin
                        - ((FrameLayout.LayoutParams) child.getLayoutParams()).rightMargin;
            case Gravity.RIGHT:
                return getWidth() - getPaddingRight() - measuredWidth
                        - ((FrameLayout.LayoutParams) child.getLayoutParams()).rightMargin;
            case Gravity.LEFT:
            default:
                return getPaddingLeft() + ((FrameLayout.LayoutParams) child.getLayoutParams()).leftMargin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Saved for layoutChild, which measures children during onLayout, outside the measure
        // pass.
        widthSpec = widthMeasureSpec;
        heightSpec = heightMeasureSpec;
    }


    @Override
    public void requestLayout() {
        // Suppressed while onLayout runs, so adding and removing children there does not schedule
        // another pass.
        if (!laidOut) {
            super.requestLayout();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter's observer is unregistered before switching, so a replaced adapter no
        // longer triggers relayouts. The new adapter's changes then reach requestLayout through
        // AdapterDataSetObserver.
        if (this.adapter != null && adapterObserver != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
            adapterObserver = null;
        }

        this.adapter = adapter;

        if (this.adapter != null && adapterObserver == null) {
            adapterObserver = new AdapterDataSetObserver();
            this.adapter.registerDataSetObserver(adapterObserver);
        }
    }

    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public interface FlingListener {
        void onCardExitedLeft(Object dataObject);
        void onCardExitedRight(Object dataObject);
        void onStackLow(int adapterCount);
        void onStackReset();
        void onScroll(float scrollProgressPercent);
    }

    public void setMinStackInAdapter(int minAdapterStack) {
        this.MIN_ADAPTER_STACK = minAdapterStack;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int itemPosition, Object dataObject);
    }

    //set mActiveCard
    public void setmActiveCard(View view) {
        // If this view is still the child at topIndex at the next layout, it is kept and only the
        // cards beneath it are rebuilt.
        mActiveCard = view;
    }
}
