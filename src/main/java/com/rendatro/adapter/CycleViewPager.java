/*
 * Makes a ViewPager wrap around by padding the given adapter with one extra page at each end: the
 * front copy shows the last real page and the back copy the first. A listener wrapper, installed
 * by the constructor and for each listener set, waits for scrolling to settle on a padded page,
 * then jumps without animation to the matching real page, so swiping past either end continues
 * smoothly.
 */
package com.rendatro.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 无限轮播
 */
public class CycleViewPager extends ViewPager {
    
    private LoopPagerAdapter infiniteAdapter;

    private class LoopPagerAdapter extends PagerAdapter {

        private PagerAdapter innerAdapter;

        public LoopPagerAdapter(PagerAdapter adapter) {
            this.innerAdapter = adapter;
            innerAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int count = innerAdapter.getCount();
            // Same mapping as instantiateItem; with 3 real pages, padded positions 0 to 4 map to
            // 2, 0, 1, 2, 0.
            innerAdapter.destroyItem(container,
                    position == 0 ? count - 1 : (position == count + 1 ? 0 : position - 1), object);
        }

        @Override
        public int getCount() {
            int count = innerAdapter.getCount();
            // An empty adapter stays empty instead of gaining two copies of a page that does not
            // exist.
            return count == 0 ? 0 : count + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int actualPosition = position;
            if (position == 0) {
                actualPosition = innerAdapter.getCount() - 1;
            } else if (position == innerAdapter.getCount() + 1) {
                actualPosition = 0;
            } else {
                actualPosition = position - 1;
            }
            return innerAdapter.instantiateItem(container, actualPosition);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return innerAdapter.isViewFromObject(view, o);
        }
    }

    private class ForwardingPageListener implements OnPageChangeListener {
        private OnPageChangeListener delegate;
        /**
         * Last page reported by onPageSelected, checked once scrolling goes idle.
         */
        private int position;

        public ForwardingPageListener(OnPageChangeListener listener) {
            this.delegate = listener;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
            // Jumping only when idle lets the swipe finish on the copy first. With 3 real pages,
            // settling on padded 4 moves to 1 and settling on 0 moves to 3, each showing the same
            // content.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (position == infiniteAdapter.getCount() - 1) {
                    setCurrentItem(1, false);
                } else if (position == 0) {
                    setCurrentItem(infiniteAdapter.getCount() - 2, false);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            this.position = position;
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the forwarding wrapper even with no caller listener, since the wrap-around
        // jumps live in it.
        setOnPageChangeListener(null);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        infiniteAdapter = new LoopPagerAdapter(adapter);
        super.setAdapter(infiniteAdapter);
        // Position 1 is the first real page.
        setCurrentItem(1);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Each call wraps the given listener, so callers never replace the wrap-around logic.
        super.setOnPageChangeListener(new ForwardingPageListener(listener));
    }
}
