/*
 * Stand-in for SwipeToLoadLayout (com.aspsine, JitPack only): a frame around the list that asks for a refresh
 * when pulled down at the top and for more when pulled up at the bottom, and reports each through its
 * listener, once the work at hand is done (as the library's header first scrolls into place); setRefreshing(true) and
 * setLoadingMore(true) ask for it the same way. Its children stand one under another:
 * the header (swipe_refresh_header) shows only while a refresh is under way, the footer (swipe_load_more_footer) only
 * while a load is, and the list between them takes the rest.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class SwipeToLoadLayout extends LinearLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing && !loadingMore;
        this.refreshing = refreshing;
        show("swipe_refresh_header", refreshing);
        if (start && refreshListener != null) post(refreshListener::onRefresh);
    }

    public void setLoadingMore(boolean loadingMore) {
        boolean start = loadingMore && !this.loadingMore && !refreshing;
        this.loadingMore = loadingMore;
        show("swipe_load_more_footer", loadingMore);
        if (start && loadMoreListener != null) post(loadMoreListener::onLoadMore);
    }

    private void show(String name, boolean shown) {
        View view = findViewById(getResources().getIdentifier(name, "id", getContext().getPackageName()));
        if (view != null) view.setVisibility(shown ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        show("swipe_refresh_header", false);
        show("swipe_load_more_footer", false);
        if (target() != null) target().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private View target() {
        View target = findViewById(getResources().getIdentifier("swipe_target", "id", getContext().getPackageName()));
        return target != null ? target : getChildCount() > 0 ? getChildAt(getChildCount() > 1 ? 1 : 0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View target = target();
            float dy = event.getY() - downY;
            if (target != null && !refreshing && !loadingMore) {
                return dy > touchSlop && !target.canScrollVertically(-1) && refreshListener != null
                        || -dy > touchSlop && !target.canScrollVertically(1) && loadMoreListener != null;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (dy > touchSlop) setRefreshing(true);
            else if (-dy > touchSlop) setLoadingMore(true);
        }
        return true;
    }
}
