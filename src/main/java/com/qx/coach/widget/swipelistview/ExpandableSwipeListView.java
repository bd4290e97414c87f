/*
 * An ExpandableListView that adds swipeable rows by handing touches, scroll events and settings to
 * a SwipeListViewTouchListener, which is built during construction from XML attributes.
 * onInterceptTouchEvent sorts each gesture into rest, horizontal swipe or vertical scroll using
 * the touch slop: a horizontal gesture is routed to the helper, and a vertical one is taken by the
 * list to scroll. The helper reports back through the protected notify methods, which forward to
 * an optional SwipeListViewListener and drop position -1. setAdapter resets the helper's items and
 * registers a data observer that resets them again on every change. That observer is removed on
 * detach and added back on attach.
 */
package com.qx.coach.widget.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import app.res.StyleableIds;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;

import java.util.List;

public class ExpandableSwipeListView extends ExpandableListView {
  // 0: at rest, 1: swiping horizontally, 2: scrolling vertically
  private int swipeState = 0;
  /**
   * Anchor point of the current gesture; determineSwipeDirection moves it to the current point
   * whenever it picks a direction, so later slop checks measure from that point.
   */
  private float downX, downY;
  /**
   * Paging touch slop scaled for the display: how far the pointer must move on one axis before a
   * direction is chosen.
   */
  private int touchSlop;

  /**
   * Optional; each notify method checks it for null before forwarding.
   */
  private SwipeListViewListener swipeListener;
  private SwipeListViewTouchListener swipeHelper;
  /**
   * Remembered so the observer is always removed from the same adapter it was added to;
   * observerRegistered prevents double registration or removal across setAdapter, attach and
   * detach.
   */
  private ExpandableListAdapter observedAdapter;
  private DataSetObserver dataObserver;
  private boolean observerRegistered;

  /**
   * Row child view ids handed to the helper; 0 means not set.
   */
  int frontViewId = 0;
  int backViewId = 0;
  int extraViewId = 0;

  public ExpandableSwipeListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
  }

  public ExpandableSwipeListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(attrs);
  }

  /**
   * Both constructors call this, so swipeHelper exists before any other method touches it; without
   * attrs the local defaults are used as they stand.
   */
  private void readAttributes(AttributeSet attrs) {
    int swipeMode = 1;
    boolean swipeOpenOnLongPress = true;
    boolean swipeCloseAllItemsWhenMoveList = true;
    long swipeAnimationTime = 0;
    float swipeOffsetLeft = 0;
    float swipeOffsetRight = 0;
    int swipeActionLeft = 0;
    int swipeActionRight = 0;
    int swipeDrawableChecked = 0;
    int swipeDrawableUnchecked = 0;

    if (attrs != null) {
      // Values are read by index from the StyleableIds.styleableF array, and the TypedArray is
      // recycled once they are all read.
      TypedArray styled = getContext().obtainStyledAttributes(attrs, StyleableIds.styleableF);

      swipeMode = styled.getInt(9, 1);
      swipeActionLeft = styled.getInt(0, 0);
      swipeActionRight = styled.getInt(1, 0);
      swipeOffsetLeft = styled.getDimension(10, 0);
      swipeOffsetRight = styled.getDimension(11, 0);
      swipeOpenOnLongPress = styled.getBoolean(12, true);
      swipeAnimationTime = styled.getInteger(2, 0);
      swipeCloseAllItemsWhenMoveList = styled.getBoolean(4, true);
      swipeDrawableChecked = styled.getResourceId(5, 0);
      swipeDrawableUnchecked = styled.getResourceId(6, 0);
      frontViewId = styled.getResourceId(7, 0);
      backViewId = styled.getResourceId(3, 0);
      extraViewId = styled.getResourceId(8, 0);
      styled.recycle();
    }

    // If either id is missing, both are replaced by a lookup of the named ids in the app package;
    // getIdentifier gives 0 when a name is absent, so the exception fires when neither source
    // supplies them.
    if (frontViewId == 0 || backViewId == 0) {
      frontViewId = getContext().getResources().getIdentifier("swipelist_frontview", "id", getContext().getPackageName());
      backViewId = getContext().getResources().getIdentifier("swipelist_backview", "id", getContext().getPackageName());

      if (frontViewId == 0 || backViewId == 0) {
        throw new RuntimeException(
            String.format("You forgot the attributes swipeFrontView or swipeBackView. You can add this attributes or use '%s' and '%s' identifiers", "swipelist_frontview", "swipelist_backview"));
      }
    }

    touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    swipeHelper = new SwipeListViewTouchListener(this, frontViewId, backViewId, extraViewId);
    // The animation time is only overridden when positive; otherwise the helper keeps its own
    // value.
    if (swipeAnimationTime > 0)
      swipeHelper.setAnimationTime(swipeAnimationTime);
    swipeHelper.setRightOffset(swipeOffsetRight);
    swipeHelper.setLeftOffset(swipeOffsetLeft);
    swipeHelper.setSwipeActionLeft(swipeActionLeft);
    swipeHelper.setSwipeActionRight(swipeActionRight);
    swipeHelper.setSwipeMode(swipeMode);
    swipeHelper.setSwipeClosesAllItemsWhenListMoves(swipeCloseAllItemsWhenMoveList);
    swipeHelper.setSwipeOpenOnLongPress(swipeOpenOnLongPress);
    swipeHelper.setSwipeDrawableChecked(swipeDrawableChecked);
    swipeHelper.setSwipeDrawableUnchecked(swipeDrawableUnchecked);
    // The helper receives every touch event on the list, and its scroll listener lets it react
    // while the list scrolls.
    setOnTouchListener(swipeHelper);
    setOnScrollListener(swipeHelper.makeScrollListener());
  }

  /**
   * Set the callback
   * 
   * @param swipeListViewListener SwipeListViewListener
   */
  public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
    this.swipeListener = swipeListViewListener;
  }

  /**
   * Returns -1 when there is no listener or the position is -1.
   */
  protected int getSwipeTypeForPosition(int position) {
    if (swipeListener != null && position != -1) {
      return swipeListener.getSwipeType(position);
    }
    return -1;
  }

  protected void notifyItemOpened(int position) {
    if (swipeListener != null && position != -1) {
      swipeListener.onItemOpened(position);
    }
  }

  protected void notifyItemOpenedState(int position, boolean opened) {
    if (swipeListener != null && position != -1) {
      swipeListener.onItemOpenedState(position, opened);
    }
  }

  protected void notifyStartClose(int position, boolean right) {
    if (swipeListener != null && position != -1) {
      swipeListener.onStartClose(position, right);
    }
  }

  protected void notifyClickFrontView() {
    if (swipeListener != null) {
      swipeListener.onClickFrontView();
    }
  }

  protected void notifyItemChecked(int position, boolean checked) {
    if (swipeListener != null && position != -1) {
      swipeListener.onItemChecked(position, checked);
    }
  }

  protected void notifyItemLongPressed(int position, boolean longPress) {
    if (swipeListener != null && position != -1) {
      swipeListener.onItemLongPressed(position, longPress);
    }
  }

  /**
   * Only groupPosition is checked against -1; childPosition is forwarded unchanged.
   */
  protected void notifyChildItemAction(int groupPosition, int childPosition, boolean childChecked) {
    if (swipeListener != null && groupPosition != -1) {
      swipeListener.onChildItemAction(groupPosition, childPosition, childChecked);
    }
  }

  protected void notifyItemClicked(int position) {
    if (swipeListener != null && position != -1) {
      swipeListener.onItemClicked(position);
    }
  }

  protected void notifyItemsDismissed(int[] position) {
    if (swipeListener != null) {
      swipeListener.onItemsDismissed(position);
    }
  }

  protected void notifyChoiceStart() {
    if (swipeListener != null) {
      swipeListener.onChoiceStart();
    }
  }

  protected void notifyChoiceEnd() {
    if (swipeListener != null) {
      swipeListener.onChoiceEnd();
    }
  }

  protected void notifyListScrollStart() {
    if (swipeListener != null) {
      swipeListener.onListScrollStart();
    }
  }

  protected void notifyListScrollEnd() {
    if (swipeListener != null) {
      swipeListener.onListScrollEnd();
    }
  }

  protected void notifyItemMoved(int position, float translationX) {
    if (swipeListener != null && position != -1) {
      swipeListener.onItemMoved(position, translationX);
    }
  }

  /**
   * Returning true makes the list take the gesture for its own scrolling; returning false leaves
   * it with the child rows.
   */
  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    int action = MotionEventCompat.getActionMasked(ev);
    float x = ev.getX();
    float y = ev.getY();

    boolean allowScrolling = isEnabled() && swipeHelper.isSwipeEnabled();
    if (!allowScrolling) {
      return super.onInterceptTouchEvent(ev);
    }

    // Once horizontal, every later event goes to the helper and its result decides interception;
    // this branch returns before the DOWN and CANCEL cases, so the state leaves 1 only through
    // resetSwipeState.
    if (swipeState == 1) {
      return swipeHelper.onTouch(this, ev);
    }

    switch(action) {
      case MotionEvent.ACTION_DOWN:
        // The base list and the helper both see the down so each can record its start; returning
        // false keeps the rows receiving the gesture.
        super.onInterceptTouchEvent(ev);
        swipeHelper.onTouch(this, ev);
        swipeState = 0;
        downX = x;
        downY = y;
        return false;

      case MotionEvent.ACTION_MOVE:
        determineSwipeDirection(x, y);
        // True only after vertical movement past the slop; a horizontal decision returns false
        // here, and the next event then takes the swipeState == 1 branch.
        return swipeState == 2;

      case MotionEvent.ACTION_UP:
        // The helper gets the up so it can finish its own handling of the gesture; the list
        // intercepts it only in the vertical state.
        swipeHelper.onTouch(this, ev);
        return swipeState == 2;

      case MotionEvent.ACTION_CANCEL:
        swipeState = 0;
        break;
    }

    return super.onInterceptTouchEvent(ev);
  }

  /**
   * Example with touchSlop 16: down at (100,200), move to (130,205) gives movedX 30 > 16 and
   * movedY 5, so the state becomes 1. If both axes pass the slop, the Y check runs second and
   * vertical wins.
   */
  private void determineSwipeDirection(float x, float y) {
    int movedX = (int) Math.abs(x - downX);
    int movedY = (int) Math.abs(y - downY);

    boolean changedX = movedX > touchSlop;
    boolean changedY = movedY > touchSlop;

    if (changedX) {
      swipeState = 1;
      downX = x;
      downY = y;
    }

    if (changedY) {
      swipeState = 2;
      downX = x;
      downY = y;
    }
  }

  /**
   * Set animation time when the user drops the cell
   *
   * @param animationTime animation time
   */
  public void setAnimationTime(long animationTime) {
    swipeHelper.setAnimationTime(animationTime);
  }

  /**
   * Change offset on the left. By default it's 0
   *
   * @param offsetLeft Offset
   */
  public void setOffsetLeft(float offsetLeft) {
    swipeHelper.setLeftOffset(offsetLeft);
  }

  /**
   * Change offset on the right. By default it's 0
   *
   * @param offsetRight Offset
   */
  public void setOffsetRight(float offsetRight) {
    swipeHelper.setRightOffset(offsetRight);
  }

  /**
   * Set left action
   *
   * @param action swipeAction
   */
  public void setSwipeActionLeft(int action) {
    swipeHelper.setSwipeActionLeft(action);
  }

  /**
   * Set right action
   *
   * @param action swipeAction
   */
  public void setSwipeActionRight(int action) {
    swipeHelper.setSwipeActionRight(action);
  }

  /**
   * Set swipe mode
   *
   * @param swipeMode
   */
  public void setSwipeMode(int swipeMode) {
    swipeHelper.setSwipeMode(swipeMode);
  }

  /**
   * Set if all item opened will be close when the user move ListView
   *
   * @param swipeCloseAllItemsWhenMoveList boolean
   */
  public void setSwipeCloseAllItemsWhenMoveList(boolean swipeCloseAllItemsWhenMoveList) {
    swipeHelper.setSwipeClosesAllItemsWhenListMoves(swipeCloseAllItemsWhenMoveList);
  }

  /**
   * Set if the user can open an item with long press on cell
   *
   * @param swipeOpenOnLongPress boolean
   */
  public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
    swipeHelper.setSwipeOpenOnLongPress(swipeOpenOnLongPress);
  }

  /**
   * @see SwipeListViewTouchListener#getCountSelected()
   */
  public int getCountSelected() {
    return swipeHelper.getCountSelected();
  }

  /**
   * @see SwipeListViewTouchListener#getPositionsSelected()
   */
  public List<Integer> getPositionsSelected() {
    return swipeHelper.getPositionsSelected();
  }

  /**
   * Return current swipeActionLeft
   *
   * @return swipeActionLeft
   */
  public int getSwipeActionLeft() {
    return swipeHelper.getSwipeActionLeft();
  }

  /**
   * Return current swipeActionRight
   *
   * @return swipeActionRight
   */
  public int getSwipeActionRight() {
    return swipeHelper.getSwipeActionRight();
  }

  /**
   * Resets the touch state to rest
   */
  public void resetSwipeState() {
    // Setting 0 lets the next down start a fresh direction check in onInterceptTouchEvent.
    swipeState = 0;
  }

  @Override public void setAdapter(ExpandableListAdapter adapter) {
    super.setAdapter(adapter);
    // The helper's items are reset before the observer switch; the old observer is removed from
    // the previously observed adapter, not from the new one.
    swipeHelper.resetItems();
    unregisterDataObserver();
    observedAdapter = adapter;
    dataObserver = new DataSetObserver() {
      @Override public void onChanged() {
        super.onChanged();
        // On each data change listeners get a scroll-end notice and the helper clears its item
        // state, since the rows may no longer match.
        notifyListScrollEnd();
        swipeHelper.resetItems();
      }
    };
    adapter.registerDataSetObserver(dataObserver);
    observerRegistered = true;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Re-registers after a detach so a reattached list still hears data changes; the flag skips
    // this when setAdapter already registered.
    if (observedAdapter != null && !observerRegistered) {
      observedAdapter.registerDataSetObserver(dataObserver);
      observerRegistered = true;
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Removing the observer here stops adapter changes from reaching a list that is off the
    // window.
    unregisterDataObserver();
  }

  private void unregisterDataObserver() {
    // The flag guards removal so each registration is undone at most once.
    if (observerRegistered) {
      observedAdapter.unregisterDataSetObserver(dataObserver);
      observerRegistered = false;
    }
  }
}
