package com.scwang.smartrefresh.layout.e;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.f.b_2;

/**
 * The refresh layout as seen by its hosted parts.
 */
public interface j_2 {

    /**
     * Methods other than getLayout and getState return j_2, allowing chained calls.
     */
    j_2 a();

    j_2 b(float value);

    j_2 c(boolean enable);

    j_2 d(boolean enable);

    ViewGroup getLayout();

    b_2 getState();
}
