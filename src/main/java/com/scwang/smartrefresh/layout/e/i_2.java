package com.scwang.smartrefresh.layout.e;

import android.animation.ValueAnimator;

import com.scwang.smartrefresh.layout.f.b_2;

/**
 * Operations on the refresh layout offered to its hosted parts.
 */
public interface i_2 {

    /**
     * Every method except c and d returns i_2, so calls can be chained.
     */
    i_2 a(b_2 state);

    i_2 b();

    ValueAnimator c(int offset);

    j_2 d();

    i_2 e(h_2 part, boolean enable);

    i_2 f(int value);

    i_2 g(boolean enable);

    i_2 h(int value, boolean enable);

    i_2 i(h_2 part, int value);
}
