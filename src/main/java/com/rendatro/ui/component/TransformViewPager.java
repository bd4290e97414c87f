/*
 * Pages shrink and fade as they leave the centre.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页时两侧页面缩小、变淡的ViewPager
 */
public class TransformViewPager extends ViewPager {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    public TransformViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // factor falls from 1 at the centre to 0 one page away and stays 0 beyond, so
                // position 0.5 gives scale 0.925 and alpha 0.75, and ±1 gives 0.85 and 0.5.
                float factor = 1 - Math.min(1f, Math.abs(position));
                page.setScaleX(MIN_SCALE + (1 - MIN_SCALE) * factor);
                page.setScaleY(MIN_SCALE + (1 - MIN_SCALE) * factor);
                page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * factor);
            }
        });
    }
}
